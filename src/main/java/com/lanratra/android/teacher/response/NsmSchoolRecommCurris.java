package com.lanratra.android.teacher.response;

/**
 * The recommended lesson plans: the same answer shape as the teacher's own.
 */
public class NsmSchoolRecommCurris extends NsmSchoolMyCurris {
}
