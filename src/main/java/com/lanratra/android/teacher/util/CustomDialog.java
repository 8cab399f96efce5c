/*
 * A Dialog that adds only a constructor taking a theme, which it passes straight to Dialog.
 */
package com.lanratra.android.teacher.util;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialog: callers give it a style (R.style.cDialog) and their own content view.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
