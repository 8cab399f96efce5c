/*
 * A dialog that shows only a spinning ProgressBar.
 */
package com.ixnonix.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求中的等待框: a spinner over the screen while a request runs.
 */
public class MyPointDialog extends Dialog {

	public MyPointDialog(Context context) {
		super(context);
		setContentView(new ProgressBar(context));
		// A touch outside does not dismiss it; the back key still can, as Dialog's cancelable
		// default is left as it is.
		setCanceledOnTouchOutside(false);
	}
}
