/*
 * Shows a static about page: prev sets the layout, and rend fills the title bar and a version line
 * built from the app name and the version name.
 */
package com.lanratra.android.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.utils.Utils;

/**
 * 关于我们: the app's name, version and copyright.
 */
public class ProfileCopyRightsActivity extends UBaseActivity {

	/**
	 * Closes the screen on any click; rend attaches it to the back text.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_copyrights);
	}

	@Override
	public void find() {
	}

	@Override
	public void bind() {
	}

	@Override
	public void rend() {
		setCenterTitle("关于我们");
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		((TextView) findViewById(R.id.tv_copyrights_version)).setText(getString(R.string.app_name) + " " + Utils.getVersionName(this));
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
	}
}
