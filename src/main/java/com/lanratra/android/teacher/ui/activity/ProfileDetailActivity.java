/*
 * Shows the signed-in user's avatar and account name, and lets the user replace the avatar.
 * Tapping the avatar row opens ProfileChangeLogoDialogActivity with a fresh event id. The upload
 * result comes back as an EventUploadFileRes on EventBus and is accepted only when its event id
 * matches that id. The uploaded file URL is then posted to the account endpoint, and on success
 * the updated user is stored on the application and the avatar is redrawn. rend relies on find
 * having filled the view fields and on prev having loaded m_user.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.EventIdRender;
import com.lanratra.android.common.event.EventUploadFileRes;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基本资料界面
 * 
 */
public class ProfileDetailActivity extends UBaseActivity {

	private static final Logger logger = LoggerFactory.getLogger(ProfileDetailActivity.class);

	private Context context = this;

	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;

	private LinearLayout ll_pi_headportrait;
	private TextView tv_pi_account;

	private PorterShapeImageView psimg_pi_headportrait;

	/** 头像上传事件ID */
	private String mylogoid = "";

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		logger.info("prev");
		// Registration lets onEventMainThread receive upload results; destroy unregisters, and the
		// two calls must stay paired so the bus does not keep delivering to a finished activity.
		EventBus.getDefault().register(this);
		init(R.layout.activity_personalinformation);

		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		// m_user may be null, so rend, showHeadPortrait and onEventMainThread each check it before
		// use.
		m_user = m_application.getUser_2();
	}

	@Override
	public void destroy() {
		logger.info("destory");
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void find() {
		ll_pi_headportrait = (LinearLayout) findViewById(R.id.ll_pi_headportrait);
		tv_pi_account = (TextView) findViewById(R.id.tv_pi_account);

		// 头像图片
		psimg_pi_headportrait = (PorterShapeImageView) findViewById(R.id.psimg_pi_headportrait);
	}

	@Override
	public void bind() {
		ll_pi_headportrait.setOnClickListener(listener);
	}

	@Override
	public void rend() {
		setCenterTitle(R.string.personalinformation);
		setLeftImage(R.drawable.ic_main_title_back);
		// The same listener serves the title bar back button and the avatar row, and onClick tells
		// them apart by view id.
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);

		showHeadPortrait();
		if (m_user != null) {
			tv_pi_account.setText(m_user.getUserAccount());
		}

	}

	@Override
	public void post() {
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.ll_pi_headportrait:
				Intent intent = new Intent();
				// A new id is made on every tap, so a late result from an earlier tap or from
				// another screen carries a different id and is ignored below.
				mylogoid = String.valueOf(EventIdRender.render());
				intent.putExtra("mylogoid", mylogoid);
				intent.setClass(context, ProfileChangeLogoDialogActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * EventBus calls methods named onEventMainThread on the main thread, so the Toasts and view
	 * updates here are allowed. Only result codes 1 (success) and 0 (failure) are handled; any
	 * other code is dropped silently.
	 */
	public void onEventMainThread(EventUploadFileRes res) {
		//发送代表图片
		if (res.getResultCode() == 1) {
			if (mylogoid.equals(res.getEventId())) {
				Toast.makeText(context, "头像发送成功", Toast.LENGTH_SHORT).show();
				if (m_user == null) {
					return;
				}
				String logourl = "";
				Map<String, String> map = res.getFileMap();
				// The loop keeps the value of the last entry it visits. With a one-file map that
				// is the uploaded URL; with an empty map logourl stays "" and that empty value is
				// still saved and sent.
				for (Map.Entry<String, String> entry : map.entrySet()) {
					logourl = entry.getValue();
				}
				// The local user gets the new URL before the server call. onSuccess sets it again
				// and also persists it through setUser.
				m_user.setUserLogoURL(logourl);
				
				sendHeadPortrait(logourl);
			}
		} else if (res.getResultCode() == 0) {
			if (mylogoid.equals(res.getEventId())) {
				Toast.makeText(context, "头像发送失败:" + res.getResultMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showHeadPortrait() {
		String iconremote = "";
		// A user with a non-empty logo gets a remote URL built by getFileURL with argument 1. Any
		// other case, including a null user, falls back to a drawable URI.
		if (m_user != null && StringUtils.NotEmpty(m_user.getUserLogoURL())) {
			iconremote = m_application.getFileURL(m_user.getUserLogoURL(), 1);
		} else {
			iconremote = "drawable://2130837756";
		}
		ToolImage.getInstance(this).displayImage(iconremote, psimg_pi_headportrait);
	}
	
	private void sendHeadPortrait(final String string)
	{
		// m_user is non-null here, because the only caller returns early when it is null.
		String url = m_application.getApisServerURL() + "/account/users/" + m_user.getUserId();
		SmartParams smartParams = new SmartParams();
		smartParams.put("nickname", "");
		smartParams.put("iconfile", string);
		m_smartclient.post(url, smartParams, new SmartCallback<Result>() {
			@Override
			public void onFailure(int arg0, String arg1) {
				logger.error("GroupShare failure : " + arg0 + "," + arg1);
				Toast.makeText(context, "头像修改失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Result result) {
				// The user is persisted and the avatar redrawn only on success. On failure the URL
				// set earlier in onEventMainThread stays on the in-memory user.
				m_user.setUserLogoURL(string);
				m_application.setUser(m_user);
				Toast.makeText(context, "头像修改成功", Toast.LENGTH_SHORT).show();
				showHeadPortrait();
			}
		}, Result.class);
	}
}
