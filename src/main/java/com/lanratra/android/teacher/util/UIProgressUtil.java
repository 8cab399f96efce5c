/*
 * Keeps the single dialog in a static field shared by every screen, so a cancelProgress from any
 * screen hides whichever dialog was shown last. All public overloads funnel into the private
 * showProgress, which always cancels the old dialog before making a new one.
 */
package com.lanratra.android.teacher.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time: showProgress replaces the one showing, cancelProgress hides it.
 */
public class UIProgressUtil {
	private static final Logger logger = LoggerFactory.getLogger(UIProgressUtil.class);
	private static final String DEFAULT_MESSAGE = "加载中...";
	/**
	 * Holds the dialog, and through it the screen that showed it, until cancelProgress or the next
	 * showProgress clears it.
	 */
	private static ProgressDialog m_dialog;

	public static void showProgress(Context context) {
		showProgress(context, DEFAULT_MESSAGE, false);
	}

	public static void showProgress(Context context, String message) {
		showProgress(context, message, false);
	}

	/**
	 * @param cancelable whether the back key may close the dialog
	 */
	public static void showProgress(Context context, boolean cancelable) {
		showProgress(context, DEFAULT_MESSAGE, cancelable);
	}

	private static void showProgress(Context context, String message, boolean cancelable) {
		// Cancelling first means an earlier dialog is never left on screen without a reference
		// that could dismiss it.
		cancelProgress();
		try {
			m_dialog = new ProgressDialog(context);
			m_dialog.setMessage(message);
			m_dialog.setCancelable(cancelable);
			// Touches outside the dialog never close it, even when the back key is allowed to.
			m_dialog.setCanceledOnTouchOutside(false);
			m_dialog.show();
		} catch (RuntimeException e) {
			// The owning window may be gone already.
			logger.warn("showProgress failed: " + e.getMessage());
			// Cleared so that a later cancelProgress does not touch a dialog that never showed.
			m_dialog = null;
		}
	}

	public static void cancelProgress() {
		if (m_dialog != null) {
			try {
				if (m_dialog.isShowing()) {
					m_dialog.dismiss();
				}
			} catch (RuntimeException e) {
				logger.warn("cancelProgress failed: " + e.getMessage());
			}
			// Cleared even when dismiss threw, so a broken dialog is never tried again.
			m_dialog = null;
		}
	}
}
