/*
 * Wraps a ProgressDialog whose key handling is fixed at construction: permitClose decides whether
 * Back may dismiss it. Show and close check whether the dialog is showing, so repeated calls do
 * nothing.
 */
package com.ixnonix.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

public class ProgressDialogUtil {

	private ProgressDialog pd;// 进度条对话框

	public ProgressDialogUtil(Context context, String title, String res,
			final boolean permitClose) {

		pd = new ProgressDialog(context) {

			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {

				// Only key-down events are filtered, and key-up and other actions fall through to
				// the default handling. Every key other than Back and Home is consumed.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						// 不允许关闭时屏蔽返回键
						if (!permitClose) {
							return true;
						}
					} else if (event.getKeyCode() != KeyEvent.KEYCODE_HOME) {// 除HOME外的其它按键均屏蔽
						return true;
					}
				}
				return super.dispatchKeyEvent(event);
			}
		};
		pd.setTitle(title);
		pd.setMessage(res);
	}

	/**
	 * 功能：设置对话框文本内容
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		if (pd != null) {

			pd.setMessage(message);
		}
	}

	/**
	 * 功能：设置对话框标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (pd != null) {

			pd.setTitle(title);
		}
	}

	/**
	 * 功能：显示对话框
	 */
	public void showProgress() {
		if ((pd != null) && !pd.isShowing()) {

			// Any RuntimeException is swallowed, such as a bad window token once the owning
			// activity has gone, so the caller carries on.
			try {
				pd.show();
			} catch (RuntimeException e) {}
		}
	}

	/**
	 * 功能：关闭对话框
	 */
	public void closeProgress() {
		if ((pd != null) && pd.isShowing()) {

			try {
				pd.dismiss();
			} catch (RuntimeException e) {}
		}
	}
}
