/*
 * Dialog-style screen, anchored to the bottom, that confirms logout. Confirm stops MyKidService,
 * posts EventUserLogoutReq(true) on EventBus, blanks the saved password, clears the application's
 * two activity lists and opens UserLoginActivity. Cancel only closes the dialog.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixnonix.R;
import com.ixnonix.actvity.UserLoginActivity;
import com.lanratra.android.common.event.EventUserLogoutReq;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.service.MyKidService;

import de.greenrobot.event.EventBus;

public class ProfileExitDialogStyleActivity extends UViewRenderActivity {

	private Button bt_exit_determineexit;
	private Button bt_exit_cancel;

	private MyKidApplication m_application;

	private View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_exit_determineexit:

				// The intent names MyKidService explicitly, so stopService targets that service.
				Intent ServiceIntent = new Intent("com.lanratra.android.family.action.message", null, ProfileExitDialogStyleActivity.this, MyKidService.class);
				stopService(ServiceIntent);
				EventBus.getDefault().post(new EventUserLogoutReq(true));
				// Only the password is blanked; other keys in the "user" preferences are kept.
				setUser();
				m_application.RemoveAllActivity();
				m_application.RemoveAllActivity2();

				Intent intent = new Intent(ProfileExitDialogStyleActivity.this, UserLoginActivity.class);

				startActivity(intent);

				break;
			case R.id.bt_exit_cancel:

				finish();
				break;
			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		m_application = (MyKidApplication) getApplication();
		// The dialog adds itself to the application's mActivityList2, the same list field family
		// that confirm later clears.
		m_application.mActivityList2.add(this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏

		setContentView(R.layout.activity_exitdialogstyle);

		RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.rl_bacground);
		// Drawable alpha runs from 0 to 255, so 20 leaves the backdrop almost transparent.
		bottomLayout.getBackground().setAlpha(20);
	}

	@Override
	public void find() {
		bt_exit_determineexit = (Button) this.findViewById(R.id.bt_exit_determineexit);

		bt_exit_cancel = (Button) this.findViewById(R.id.bt_exit_cancel);
	}

	@Override
	public void bind() {
		bt_exit_determineexit.setOnClickListener(listener);
		bt_exit_cancel.setOnClickListener(listener);
	}

	@Override
	public void post() {
	}

	@Override
	public void rend() {
	}

	@Override
	public void destroy() {
	}

	private void setUser() {
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("password", "");
		// commit writes synchronously, so the password is blank before the lists are cleared and
		// login opens.
		edit.commit();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		View view = getWindow().getDecorView();
		// The decor view's layout params only exist once the window is attached; they are changed
		// here so the dialog spans the full width at the bottom and is only as tall as its
		// content.
		WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) view.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		getWindowManager().updateViewLayout(view, lp);
	}

}
