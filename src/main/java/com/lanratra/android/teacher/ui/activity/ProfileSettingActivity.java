/*
 * Settings screen that routes button clicks to the password, gesture, about, feedback and exit
 * screens. It also toggles the gesture lock on the current user and shows and clears the on-disk
 * cache size. Several fast taps on help open WebViewer. m_user is read once in prev and shared by
 * the toggle listener and onResume. The toggle writes the gesture flag back through setUser, and
 * onResume unchecks the toggle if the flag is still off after returning from gesture setup.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.ToastUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Locale;

/**
 * 设置
 */
public class ProfileSettingActivity extends UBaseActivity {

	private Context context = this;
	private Button bt_seting_changepassword;
	private ToggleButton tb_setting_usegesture;
	private Button bt_setting_changegestures;
	private Button bt_seting_aboutus;
	private Button bt_seting_help;
	private Button bt_seting_quit;
	private Button bt_seting_feedback;
	private TextView tv_setting_cleancache;
	private RelativeLayout rl_setting_cleancache;

	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;

	/**
	 * Start of the current tap window and the taps counted after it, used only by the help button.
	 */
	private long lasttime = 0;
	private int totalcnt = 0;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.bt_seting_changepassword:
				startActivity(new Intent(context, ProfilePasswordSetupActivity.class));
				break;
			case R.id.bt_seting_changegestures:
				startActivity(new Intent(context, ProfileGestureSetupActivity.class));
				break;
			case R.id.rl_setting_cleancache:
				procCleanCache();
				break;
			case R.id.bt_seting_aboutus:
				startActivity(new Intent(context, ProfileCopyRightsActivity.class));
				break;
			case R.id.bt_seting_feedback:
				startActivity(new Intent(context, ProfileSettingFeedBackActivity.class));
				break;
			case R.id.bt_seting_help:
				// A tap within 2000 ms of lasttime is counted; any later tap resets the count to 0
				// and starts a new window. Counted taps do not move lasttime. Example: taps at 0,
				// 500, 1000 and 1500 ms count 0, 1, 2, 3, so the fourth tap opens WebViewer. A tap
				// at 2100 ms would start over.
				long now = System.currentTimeMillis();
				if (now - lasttime < 2 * 1000)
					totalcnt++;
				else {
					totalcnt = 0;
					lasttime = now;
				}
				if (totalcnt >= 3)
					startActivity(new Intent(context, WebViewer.class));
				break;
			case R.id.bt_seting_quit:
				startActivity(new Intent(context, ProfileExitDialogStyleActivity.class));
				break;
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.tb_setting_usegesture:
				// If a gesture is already stored, the flag is turned on and saved. Otherwise
				// gesture setup opens with the flag still off, and onResume unchecks the toggle
				// unless setup turned it on.
				if (isChecked) {
					bt_setting_changegestures.setVisibility(View.VISIBLE);
					if (StringUtils.NotEmpty(m_user.getUserGesture())) {
						m_user.setUseGesture(true);
						m_application.setUser(m_user);
					} else {
						startActivity(new Intent(context, ProfileGestureSetupActivity.class));
					}
				} else {
					// Turning off saves the flag as false and hides the change-gesture button.
					m_user.setUseGesture(false);
					m_application.setUser(m_user);
					bt_setting_changegestures.setVisibility(View.GONE);
				}
				break;

			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_seting);
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();
	}

	@Override
	public void find() {
		bt_seting_changepassword = (Button) findViewById(R.id.bt_seting_changepassword);
		tb_setting_usegesture = (ToggleButton) findViewById(R.id.tb_setting_usegesture);
		bt_seting_aboutus = (Button) findViewById(R.id.bt_seting_aboutus);
		bt_seting_help = (Button) findViewById(R.id.bt_seting_help);
		bt_seting_quit = (Button) findViewById(R.id.bt_seting_quit);
		bt_seting_feedback = (Button) findViewById(R.id.bt_seting_feedback);
		bt_setting_changegestures = (Button) findViewById(R.id.bt_seting_changegestures);
		tv_setting_cleancache = (TextView) findViewById(R.id.tv_setting_cleancache);
		rl_setting_cleancache = (RelativeLayout) findViewById(R.id.rl_setting_cleancache);

	}

	@Override
	public void bind() {
		bt_seting_changepassword.setOnClickListener(listener);
		bt_setting_changegestures.setOnClickListener(listener);
		bt_seting_aboutus.setOnClickListener(listener);
		bt_seting_help.setOnClickListener(listener);
		bt_seting_quit.setOnClickListener(listener);
		rl_setting_cleancache.setOnClickListener(listener);
		bt_seting_feedback.setOnClickListener(listener);
	}

	@Override
	public void rend() {
		setCenterTitle(R.string.seting);
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		if (m_user != null) {
			bt_setting_changegestures.setVisibility(m_user.isUseGesture() ? View.VISIBLE : View.GONE);
			tb_setting_usegesture.setChecked(m_user.isUseGesture());
			// The listener is attached after the initial setChecked, so restoring the saved state
			// neither saves the user nor opens gesture setup.
			tb_setting_usegesture.setOnCheckedChangeListener(onCheckedChangeListener);
			tv_setting_cleancache.setText(getCacheSize());
		}
	}

	@Override
	public void post() {

	}

	@Override
	public void destroy() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// After setup is abandoned, the flag is still false. Unchecking fires the listener, which
		// saves false and hides the change-gesture button.
		if (m_user != null && !m_user.isUseGesture())
			tb_setting_usegesture.setChecked(false);
	}

	/**
	 * 清理系统缓存
	 */
	private void procCleanCache() {
		ToastUtil.showBGToast(context, R.drawable.profile_dialog_bg, R.drawable.profile_dialog_isclosed, "开始清除...");
		// The image disk cache is cleared through SmartClient and the size is then read again. The
		// start and finish toasts are shown one right after the other, since the clearing runs in
		// between on this thread.
		m_smartclient.clearImageDiskCache();
		tv_setting_cleancache.setText(getCacheSize());
		ToastUtil.showBGToast(context, R.drawable.profile_dialog_bg, R.drawable.profile_dialog_isclosed, "清除完成.");
	}

	/**
	 * 取得缓存目录大小
	 */
	public String getCacheSize() {
		long lsize = 0;
		double size = 0;
		// Only the files directly inside this directory are summed. The contents of any nested
		// directories are not counted.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "/zuv/cache");
		if (cacheDir.isDirectory()) {
			// 获取文件大小
			File[] files = cacheDir.listFiles();
			for (File file : files) {
				lsize += file.length();
			}
		}
		
		// 1M = 1024 * 1024
		size = lsize > 0 ? lsize / 1048576.0 : 0;
		return String.format(Locale.CHINA, "%.2fM", size);
	}

}
