package com.lanratra.android.teacher.response;

/**
 * The teacher's own lesson plans: the same answer shape as a chapter's or teach plan's lesson plans.
 */
public class NsmSchoolMyLessonplan extends NsmSchoolLeasonplans {
}
