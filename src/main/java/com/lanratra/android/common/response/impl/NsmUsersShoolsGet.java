package com.lanratra.android.common.response.impl;

/**
 * The user's schools: the same answer shape as the school list.
 */
public class NsmUsersShoolsGet extends NsmSchoolsGet {
}
