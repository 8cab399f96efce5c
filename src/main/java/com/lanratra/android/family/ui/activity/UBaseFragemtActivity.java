package com.lanratra.android.family.ui.activity;

/**
 * The parent screens' fragment base: the same title bar and tab indicator as the teacher screens'.
 */
public abstract class UBaseFragemtActivity extends com.lanratra.android.teacher.ui.activity.UBaseFragemtActivity {
}
