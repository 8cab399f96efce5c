package com.lanratra.android.family.ui.activity;

/**
 * The parent screens' render base: the same prev/find/bind/rend/post steps as the teacher screens'.
 */
public abstract class UViewRenderActivity extends com.lanratra.android.teacher.ui.activity.UViewRenderActivity {
}
