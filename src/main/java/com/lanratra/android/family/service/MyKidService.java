package com.lanratra.android.family.service;

import com.lanratra.android.common.service.MainerService;

/**
 * The app's background service (started with action com.lanratra.android.family.action.message):
 * MainerService as it is.
 */
public class MyKidService extends MainerService {
}
