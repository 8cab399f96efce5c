package com.lanratra.android.family.ui.activity;

/**
 * The parent screens' base: the same title bar and processing overlay as the teacher screens'.
 */
public abstract class UBaseActivity extends com.lanratra.android.teacher.ui.activity.UBaseActivity {
}
