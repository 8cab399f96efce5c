/*
 * A bottom-anchored confirmation sheet for logging out. Confirm posts an EventUserLogoutReq(true)
 * on EventBus, finishes this screen and calls ViewStack.closeApplication. Cancel only finishes.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.lanratra.android.common.event.EventUserLogoutReq;

import de.greenrobot.event.EventBus;

public class ProfileExitDialogStyleActivity  extends UViewRenderActivity {

	private Button bt_exit_determineexit; // 退出登录按钮
	private Button bt_exit_cancel; // 取消按钮

	@Override
	public void prev(Bundle arg0) {
		// The platform requires requestWindowFeature to run before setContentView, so this order
		// must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_exitdialogstyle);
	}

	@Override
	public void find() {
		bt_exit_determineexit = (Button) findViewById(R.id.bt_exit_determineexit);
		bt_exit_cancel = (Button) findViewById(R.id.bt_exit_cancel);
	}

	@Override
	public void bind() {
		bt_exit_determineexit.setOnClickListener(listener);
		bt_exit_cancel.setOnClickListener(listener);
	}

	@Override
	public void rend() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void post() {
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The decor view's layout params are read after the window is attached, when they exist.
		View view = getWindow().getDecorView();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
		// BOTTOM with MATCH_PARENT width and WRAP_CONTENT height makes the content a full-width
		// strip along the bottom edge, only as tall as the buttons.
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(view, lp);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_exit_determineexit:// 确定退出
				// The request is posted before closeApplication runs, so it is already on the bus
				// when the application is closed.
				EventBus.getDefault().post(new EventUserLogoutReq(true));
				finish();
				ViewStack.closeApplication();
				break;
			case R.id.bt_exit_cancel:// 取消
				finish();
				break;
			}
		}
	};
}
