/*
 * Unlocks a remembered user with a drawn gesture pattern, then logs that user in again by sending
 * three bus requests in turn. GestureContentView compares each drawing with the user's saved
 * gesture and reports to the callback field. A match posts an update-dispatch request, and each
 * onEventMainThread handler passes the reply's fields on to the next request until the logon reply
 * picks the next screen. Replies only arrive while the activity is registered on the default
 * EventBus, which prev sets up and destroy removes. m_user is read from the application in prev
 * and shared by rendering, the callback and the account-switch path.
 */
package com.lanratra.android.teacher.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.gesturepass.GestureContentView;
import cc.zuv.android.wspace.widget.gesturepass.GestureDrawline;
import cc.zuv.lang.StringUtils;

import com.android.volley.toolbox.Volley;
import com.ixnonix.R;
import com.ixnonix.actvity.GetBackPasswordActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.event.EventUpdateDispatchReq;
import com.lanratra.android.common.event.EventUpdateDispatchRes;
import com.lanratra.android.common.event.EventUserAuthorizeReq;
import com.lanratra.android.common.event.EventUserAuthorizeRes;
import com.lanratra.android.common.event.EventUserLogonReq;
import com.lanratra.android.common.event.EventUserLogonRes;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.ui.activity.ContainerActivity;
import com.lanratra.android.family.application.MyKidApplication;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述：手势密码验证
 */
public class UserGestureVerifyActivity extends UBaseActivity {
	private static final Logger logger = LoggerFactory.getLogger(UserGestureVerifyActivity.class);

	private ImageView iv_icon;
	private TextView mUserMobile, mForgetGesture, mSwitchAccount, mUserInfo;
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;

	/* 全局应用对象 */
	private MyKidApplication m_application;
	/* 全局用户对象 */
	private User m_user;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);

		logger.info("prev");

		init(R.layout.activity_gesture_verify);
		// 订阅器注册
		EventBus.getDefault().register(this);

		// 全局应用对象
		m_application = (MyKidApplication) this.getApplication();

		// The stored user's saved gesture, account and encrypted password drive both the pattern
		// check and the logon that follows it.
		m_user = m_application.getUser_2();
	}

	@Override
	public void destroy() {
		logger.info("destroy");
		// 订阅器卸载
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void find() {
		logger.info("find");

		mUserMobile = (TextView) findViewById(R.id.text_user_mobile);
		mUserInfo = (TextView) findViewById(R.id.text_user_info);
		iv_icon = (ImageView) findViewById(R.id.psimg_headportrait_profile);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		mForgetGesture = (TextView) findViewById(R.id.text_forget_gesture);
		mSwitchAccount = (TextView) findViewById(R.id.text_switch_account);
	}

	@Override
	public void bind() {
		logger.info("bind");

		mForgetGesture.setOnClickListener(listener);
		mSwitchAccount.setOnClickListener(listener);

	}

	@Override
	public void rend() {
		logger.info("rend");

		String account = m_user.getUserAccount();
		String mobile = m_user.getUserMobile();
		String gesture = m_user.getUserGesture();

		// A user with no mobile number sees the account name instead, so mobile empty and account
		// "abc" displays "abc".
		if (StringUtils.IsEmpty(mobile))
			mobile = account;

		mUserMobile.setText(mobile);

		// The third argument is the saved gesture the view checks against. callback is a field
		// initializer, so it already exists when this constructor call uses it.
		mGestureContentView = new GestureContentView(this, true, gesture, callback,
				R.drawable.ic_gesture_node_normal,
				R.drawable.ic_gesture_node_pressed,
				R.drawable.ic_gesture_node_wrong);
		mGestureContentView.setParentView(mGestureContainer);

		// 加载用户图像
		String logourl = "drawable://2130837756";
		if (null != m_user && StringUtils.NotEmpty(m_user.getUserLogoURL())) {
			logourl = m_application.getFileURL(m_user.getUserLogoURL());
		}
		ToolImage.getInstance(this).displayImage(logourl, iv_icon);
	}

	@Override
	public void post() {
		logger.info("post");
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.text_forget_gesture:
				proc_forget_gesture();
				break;
			case R.id.text_switch_account:
				proc_switch_account();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 手势事件监听器
	 */
	GestureDrawline.GestureCallBack callback = new GestureDrawline.GestureCallBack() {
		@Override
		public void onCodeInput(String inputCode) {
			// This only acts when no gesture has been saved: the user is sent to the setup screen
			// and this screen closes.
			if (StringUtils.IsEmpty(m_user.getUserGesture())) {
				Intent intent = new Intent(UserGestureVerifyActivity.this, ProfileGestureSetupActivity.class);
				startActivity(intent);
				finish();
			}
		}

		@Override
		public void onCheckedSuccess() {
			// A zero delay clears the drawn line at once, while a failure waits 1300 ms so the
			// wrong path stays visible.
			mGestureContentView.clearDrawlineState(0L);

			showProgress(true);

			// The gesture only unlocks the screen; the logon reuses the stored account and
			// encrypted password. A simulated user gets the same fixed suffix on the account that
			// UserLogonActivity adds when it prefills the field.
			String account = m_user.getUserAccount();

			/* 检测模拟用户 */
			if (m_user.isSimulate())
				account += "20150101";

			// 更新调度认证
			EventBus.getDefault().post(new EventUpdateDispatchReq(account, m_user.getUserEncpass()));
		}

		@Override
		public void onCheckedFailure() {
			mGestureContentView.clearDrawlineState(1300L);
			mUserInfo.setVisibility(View.VISIBLE);
			mUserInfo.setText(Html.fromHtml("<font color='#c70c1e'>密码错误</font>"));
			Animation shakeAnimation = AnimationUtils.loadAnimation(UserGestureVerifyActivity.this, R.anim.gesture_shake);
			mUserInfo.startAnimation(shakeAnimation);
		}
	};

	/**
	 * 处理-忘记手势密码
	 */
	private void proc_forget_gesture() {
		Intent intent = new Intent(this, GetBackPasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * 处理-切换登录账号
	 */
	private void proc_switch_account() {
		// Auto-login is cleared and the user is saved back through the application before going to
		// the password logon screen. Finishing here means back does not return to this screen.
		if (null != m_user) {
			m_user.setAutoLogin(false);
			/* 保存用户实体 */
			m_application.setUser(m_user);
		}
		Intent intent = new Intent(this, UserLogonActivity.class);
		startActivity(intent);
		finish();
	}

	/* ====================================订阅器=================================== */

	/**
	 * 描述：事务分发响应
	 */
	public void onEventMainThread(EventUpdateDispatchRes res) {
		// On code 1 the reply's account, encrypted password and background/simulate flags go
		// unchanged into the authorize request. Any other code ends the attempt: the progress
		// shown in onCheckedSuccess is hidden and the server message appears in a dialog.
		int code = res.getResultCode();
		String msg = res.getResultMsg();
		String account = res.getAccount();
		String encpass = res.getEncpass();
		boolean background = res.isBackground();
		boolean simulate = res.isSimulate();

		logger.info("res : " + code);

		if (code == 1) {
			EventBus.getDefault().post(new EventUserAuthorizeReq(account, encpass, background, simulate));
		} else {
			showProgress(false);

			/* 指定ICON */
			new AlertDialog.Builder(this)
					.setIcon(getResources().getDrawable(R.drawable.ic_logon_error)) /* 设置ICON */
					.setTitle("登录错误").setMessage(msg).create().show();
		}

	}

	/**
	 * 描述：用户授权响应
	 */
	public void onEventMainThread(EventUserAuthorizeRes res) {
		int code = res.getResultCode();
		String msg = res.getResultMsg();

		String account = res.getAccount();
		String encpass = res.getEncpass();
		// The nonce from the authorize step is sent first in the logon request, together with the
		// same credentials and flags.
		String nonce = res.getNonce();

		boolean background = res.isBackground();
		boolean simulate = res.isSimulate();

		logger.info("res : " + code);

		if (code == 1) {
			// 发起登录请求
			EventBus.getDefault().post(new EventUserLogonReq(nonce, account, encpass, background, simulate));
		} else {
			showProgress(false);

			/* 指定ICON */
			new AlertDialog.Builder(this)
					.setIcon(getResources().getDrawable(R.drawable.ic_logon_error)) /* 设置ICON */
					.setTitle("登录错误").setMessage(msg).create().show();
		}

	}

	/**
	 * 描述：用户登录响应
	 */
	public void onEventMainThread(EventUserLogonRes res) {
		int code = res.getResultCode();
		String msg = res.getResultMsg();
		boolean need = res.isNeedChgPass();
		boolean background = res.isBackground();

		logger.info("res : " + code);

		// Progress is hidden for every outcome, but a background logon does nothing more; only a
		// foreground reply navigates or shows an error.
		showProgress(false);

		if (!background) {
			// When no password change is needed, BaseConfig gets the container intent and a new
			// Volley queue. When a change is needed, the user goes back to the password logon
			// screen, unlike UserLogonActivity, which opens the set-password screen.
			if (code == 1 && !need) {
				// 密码未变,跳转到主页面；同登录界面，取得广告区标志并请求广告后再跳转
				BaseConfig.setBannerLoginFlagUrl(this, Volley.newRequestQueue(this), m_application, new Intent(this, ContainerActivity.class));
			} else if (code == 1 && need) {
				/* 提示用户信息 */
				Toast.makeText(getApplicationContext(), "登录信息发生变动,请重新验证", Toast.LENGTH_SHORT).show();
				
				// 密码已变,跳转到登录页面
				Intent intent = new Intent(this, UserLogonActivity.class);
				startActivity(intent);
				finish();
			} else {
				/* 指定ICON */
				new AlertDialog.Builder(this)
						.setIcon(getResources().getDrawable(R.drawable.ic_logon_error)) /* 设置ICON */
						.setTitle("登录错误").setMessage(msg).create().show();
			}
		}
	}

}
