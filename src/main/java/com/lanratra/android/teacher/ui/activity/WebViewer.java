/*
 * Shows a web page in a SmartWebView under a custom title bar, with the title and address taken
 * from the optional TITLE and URL intent extras. prev reads the extras and sets up the bar and its
 * back action. find builds the web view at the screen height minus the title bar and adds it to
 * the parent of the base layout. post loads the address, or a built-in default page when none was
 * given. The pause, resume and destroy callbacks are passed to the web view so it follows the
 * screen's lifecycle.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import cc.zuv.android.manager.WinMan;
import cc.zuv.android.ui.view.SmartWebView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;

/**
 * 描述: WebViewer视图
 */
public class WebViewer extends UBaseActivity {
	/**
	 * Both extras are optional: an empty title shows a generic label, and an empty address loads
	 * the default page.
	 */
	public static final String TITLE = "WEBVIEW.TITLE";
	public static final String URL = "WEBVIEW.URL";

	private SmartWebView m_webview;
	private WinMan winman;
	private String m_title, m_url;

	private static final String TAG = WebViewer.class.getName();

	@Override
	public void onResume() {
		// m_webview is only created in find, so it must exist before this callback and the pause
		// and destroy callbacks run.
		m_webview.Resume();
		super.onResume();
	}

	@Override
	public void onPause() {
		m_webview.Pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		m_webview.Destory();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history while the current page has no load error and there
		// is history to go back to; otherwise the default handling closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && !m_webview.isPageError() && m_webview.canGoBack()) {
			m_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		init(R.layout.activity_webview);

		m_title = this.getIntent().getStringExtra(TITLE);
		m_url = this.getIntent().getStringExtra(URL);

		setCenterTitle(StringUtils.NotEmpty(m_title) ? m_title : "详情");

		setLeftImage(R.drawable.ic_main_title_back);
		// The listener only finishes when the click comes from the left title text view; any other
		// view id is ignored.
		setLeftTitle(getString(R.string.label_action_mainbar_back), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.main_title_bar_left_txt:
					WebViewer.this.finish();
					break;
				}
			}
		});

	}

	@Override
	public void destroy() {

	}

	@Override
	public void find() {
		this.winman = new WinMan(this.getApplicationContext());

		int win_width = this.winman.getDefaultWidth();
		int win_height = this.winman.getDefaultHeight();

		Log.i(TAG, "width=" + win_width + ",height=" + win_height);

		int titlebar_height = (int) this.getResources().getDimension(R.dimen.main_title_bar_height);

		LinearLayout.LayoutParams lpwebview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The height is the screen height minus the title bar dimension, so a 1920 px screen with
		// a 144 px bar gives 1776 px; the width is the full screen width.
		m_webview = new SmartWebView(this.getApplicationContext(), 0, win_width,
				win_height - titlebar_height);
		m_webview.setListener(new SmartWebView.WebViewListener() {
			@Override
			public void onProgress(int progress) {
				Log.i(TAG, "progress:" + progress);
			}

			@Override
			public void onFinish(String url) {
				Log.i(TAG, "finish:" + url);
			}

			@Override
			public void onStart(String url) {
				Log.i(TAG, "start:" + url);
			}

			@Override
			public void onError(String url, int code, String msg) {
				Log.i(TAG, "error:" + url);
			}
		});
		m_webview.enableJavaScript();

		// below the title bar, in the screen's column
		((ViewGroup) layout.getParent()).addView(m_webview.getView(), lpwebview);

	}

	@Override
	public void bind() {

	}

	@Override
	public void rend() {

	}

	@Override
	public void post() {
		// A missing or empty URL extra loads the fixed default page instead.
		String s = StringUtils.NotEmpty(m_url) ? m_url : "http://autobox.meiriq.com/list/302da1ab";
		m_webview.LoadURL(s);
	}

}
