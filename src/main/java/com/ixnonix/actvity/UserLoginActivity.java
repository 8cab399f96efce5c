/*
 * Login screen. It starts MyKidService, prefills the last saved username, and switches between a
 * landing panel of buttons and the login form. A login is a chain over EventBus. The button posts
 * EventUpdateDispatchReq with an MD5 hex of the password. A successful dispatch reply posts
 * EventUserAuthorizeReq, and a successful authorize reply posts EventUserLogonReq with the nonce.
 * A successful foreground logon reply then hands off to BaseConfig.setBannerLoginFlagUrl with an
 * intent for UserMainActivity. Any failure closes the progress dialog and shows the server
 * message. The activity is on the bus from onCreate to onDestroy, so replies only reach it while
 * it exists.
 */
package com.ixnonix.actvity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;
import cc.zuv.utility.DigestCoder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixnonix.R;
import com.ixnonix.actvity.animetion.AnimeUtils;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.event.EventUpdateDispatchReq;
import com.lanratra.android.common.event.EventUpdateDispatchRes;
import com.lanratra.android.common.event.EventUserAuthorizeReq;
import com.lanratra.android.common.event.EventUserAuthorizeRes;
import com.lanratra.android.common.event.EventUserLogonReq;
import com.lanratra.android.common.event.EventUserLogonRes;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.service.MyKidService;
import com.lanratra.android.family.ui.activity.UserLogonActivity;

import de.greenrobot.event.EventBus;

import java.sql.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserLoginActivity extends Activity implements View.OnClickListener {
	// 日志对象
	private static final Logger logger = LoggerFactory
			.getLogger(UserLogonActivity.class);
	/**
	 * Set during field initialization, so it always refers to this activity and serves wherever a
	 * Context is needed.
	 */
	private Context context = this;
	private LinearLayout buttons;
	private RelativeLayout bg, login_bg, bgmh;
	private ImageView yonghuming, mima, weidu;
	private User user;
	private EditText username, password;

	private MyKidApplication m_application;
	/**
	 * mistiming and firstDate hold the state of the double-back exit check in systemOut.
	 */
	private boolean mistiming = false;
	/**
	 * java.sql.Date is used here only to hold System.currentTimeMillis values; only getTime is
	 * ever read back.
	 */
	private Date firstDate, endDate;
	private boolean password_tag = false;
	private int num = 0;
	/**
	 * Tracks the visible panel: 1 means the landing buttons and 2 means the login form opened by
	 * denglu. onKeyDown reads it to decide whether back exits the app or returns to the buttons.
	 */
	private int USER_LOGIN_TAG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_login);
		Intent mintent = new Intent("com.lanratra.android.family.action.message", null,
				context, MyKidService.class);
		// Started every time this screen is created; systemOut stops it with an identical intent
		// before finishing all activities.
		startService(mintent);

		m_application = (MyKidApplication) this.getApplication();
		user = m_application.getUser_2();

		initView();

		// 注册bus
		EventBus.getDefault().register(this);
		// Pushed onto the application's activity stack so that finishAllActivity in systemOut also
		// closes this screen.
		m_application.activity_manager.pushOneActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 反注册bus
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		bg = (RelativeLayout) findViewById(R.id.bg);
		bgmh = (RelativeLayout) findViewById(R.id.bgmh);
		login_bg = (RelativeLayout) findViewById(R.id.login_bg);
		buttons = (LinearLayout) findViewById(R.id.buttons);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);

		password.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD); // 设置为密码格式
		setEditTextListener();// 设置输入框文字监听
		yonghuming = (ImageView) findViewById(R.id.qingshuruyonghuming);
		mima = (ImageView) findViewById(R.id.qingshurumima);
		Button zhuce = (Button) findViewById(R.id.zhuce);
		Button denglu = (Button) findViewById(R.id.denglu);
		Button login = (Button) findViewById(R.id.login);
		Button kuaisuzhuce = (Button) findViewById(R.id.kuaisuzhuce);
		Button zhaohuimima = (Button) findViewById(R.id.zhaohuimima);
		ImageView qingchu = (ImageView) findViewById(R.id.qingchu);
		weidu = (ImageView) findViewById(R.id.weidu);

		zhuce.setOnClickListener(this);
		denglu.setOnClickListener(this);
		qingchu.setOnClickListener(this);
		login.setOnClickListener(this);
		kuaisuzhuce.setOnClickListener(this);
		zhaohuimima.setOnClickListener(this);
		weidu.setOnClickListener(this);

		// Reads the same preferences file and key that commitUser writes, so the username of the
		// last attempt reappears; an empty value leaves the field as it is.
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String username_str = sp.getString("username", "");
		if (Utils.isNotEmpty(username_str)) {
			username.setText(username_str);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!Utils.isNotEmpty(StaticData.token)) {
			System.out.println("token null");
		} else {
			// The timeout toast needs both a stored token and an intent extra error equal to 0; a
			// missing extra defaults to 1, so a plain launch shows nothing.
			int isout = this.getIntent().getIntExtra("error", 1);
			if (isout == 0 && Utils.isNotEmpty(StaticData.token)) {
				Toast.makeText(context, "登陆超时，请重新登陆", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void setEditTextListener() {
		if (username != null && password != null) {
			username.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// The hint icon switches to its filled form as soon as any text is present and
					// reverts when the field is emptied; the password watcher below does the same
					// with the mima icons.
					if (s != null && s.length() > 0) {
						yonghuming
								.setImageDrawable(getResources().getDrawable(
										R.drawable.yonghuming));
					} else {
						yonghuming
								.setImageDrawable(getResources().getDrawable(
										R.drawable.qingshuruyonghuming));
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			password.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s != null && s.length() > 0) {
						mima.setImageDrawable(getResources().getDrawable(
								R.drawable.mima));
					} else {
						mima.setImageDrawable(getResources().getDrawable(
								R.drawable.qingshurumima));
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		} else {
			Log.i("TAG", "username or password is null");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuce: // 立即注册
			startRegisterActivity();
			break;
		case R.id.denglu: // 已有麦萌账户
			AnimeUtils.alphaAnimOut(buttons);
			AnimeUtils.alphaAnimIn(bgmh);
			// Setting the tag to 2 lets the back key reverse this fade and bring the buttons back.
			USER_LOGIN_TAG = 2;
			break;
		case R.id.qingchu: // 清除用户名
			username.setText("");
			break;
		case R.id.weidu:// 设置可显示密码
			setPasswordListener();
			break;
		case R.id.login:// 用户登录
			// These flags are reset before every press of the login button, even when the
			// empty-field checks in proc_userlogon then stop the attempt.
			StaticData.AUTO_LOGIN = 0;
			StaticData.TOKEN_FLAG = true;
			StaticData.LOGIN_FLAG = true;
			proc_userlogon();
			break;
		case R.id.kuaisuzhuce:// 快速注册
			startRegisterActivity();
			break;
		case R.id.zhaohuimima:// 找回密码
			startGetPassword();
			break;
		default:
			break;
		}
	}

	/***
	 * 注册用户
	 */
	private void startRegisterActivity() {
		Utils.startActivity(context, RegisterActivity.class);
	}

	/***
	 * 找回密码
	 */
	private void startGetPassword() {
		Utils.startActivity(context, GetBackPasswordActivity.class);
	}

	private void proc_userlogon() {
		String username_str = username.getText().toString();
		String password_str = password.getText().toString();
		// Username is checked first, so when both fields are empty only the account toast appears
		// and no dialog opens.
		if (StringUtils.IsEmpty(username_str)) {
			Toast.makeText(getApplicationContext(), "账号不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			if (StringUtils.IsEmpty(password_str)) {
				Toast.makeText(getApplicationContext(), "密码不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				// Failures in the three reply handlers close this dialog with
				// BaseConfig.cancelDialog; on full success none of those handlers closes it.
				BaseConfig.showDialog(context);
				// Saved before the request is sent, so the typed username and password are stored
				// even when login fails later.
				commitUser(username_str, password_str);// 保存用户名和密码
				Login(username_str, password_str); // 登陆
			}
		}
	}

	/***
	 * 提交用户信息
	 */
	private void commitUser(String username, String password) {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("username", username);
		edit.putString("password", password);
		edit.commit();
	}

	// 用户登录
	private void Login(String username, String password) {
		// The request chain only ever receives the hex MD5 digest of the typed password, not the
		// typed text itself.
		password = DigestCoder.getHexString(DigestCoder.Digest("MD5", password));

		EventBus.getDefault().post(
				new EventUpdateDispatchReq(username, password));
	}

	/***
	 * 设置密码可见与不可见
	 */
	private void setPasswordListener() {
		String password_str = password.getText().toString();
		if (Utils.isNotEmpty(password_str)) {
			// password_tag true means the text is currently shown. Each tap flips the flag.
			// Showing sets plain text input and the mimayincang icon; hiding restores the password
			// variation and the mimaxianshi icon. With an empty field the tap does nothing.
			if (password_tag) {
				password_tag = false;
				password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Drawable drawable = getResources().getDrawable(
						R.drawable.mimaxianshi);
				weidu.setImageDrawable(drawable);
			} else {
				password_tag = true;
				password.setInputType(InputType.TYPE_CLASS_TEXT);
				Drawable drawable = getResources().getDrawable(
						R.drawable.mimayincang);
				weidu.setImageDrawable(drawable);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here; repeat events from holding the key go to the
		// default handling. Returning true stops the default back action from closing the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (USER_LOGIN_TAG == 1) {
				systemOut();
			} else if (USER_LOGIN_TAG == 2) {
				AnimeUtils.alphaAnimOut(bgmh);
				AnimeUtils.alphaAnimIn(buttons);
				// Going back to the landing panel also runs AnimeUtils.rotateyAnimRun on the
				// background, which the forward change through denglu does not do.
				AnimeUtils.rotateyAnimRun(bg);
				USER_LOGIN_TAG = 1;
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 3秒内连续按两次返回键退出应用
	 */
	private void systemOut() {
		// Example: the first press shows the toast and records the time. A second press 1.2 s
		// later is under 3000 ms, so it stops the service and finishes all activities. A second
		// press after 4 s only clears mistiming, so a third press starts a fresh window with a new
		// toast.
		if (!mistiming) {
			Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT).show();
			firstDate = new Date(System.currentTimeMillis());
			mistiming = true;
		} else if (mistiming) {
			endDate = new Date(System.currentTimeMillis());
			if (firstDate != null
					&& (endDate.getTime() - firstDate.getTime()) < 3000) {
				Intent intent = new Intent("com.lanratra.android.family.action.message",
						null, context, MyKidService.class);
				stopService(intent);

				m_application.activity_manager.finishAllActivity();

			} else {
				mistiming = false;
			}
		}
	}

	/**
	 * 分发结果，成功后请求授权
	 **/

	public void onEventMainThread(EventUpdateDispatchRes res) {
		// 获取失败原因,0失败，1成功
		int result = res.getResultCode();
		// 获取返回信息
		String resultmsg = res.getResultMsg();
		// 登录账号
		String account = res.getAccount();
		// 密文
		String encpass = res.getEncpass();
		// 是否后台登陆
		boolean bbackground = res.isBackground();
		// 是否打开模拟体验
		boolean bsimulate = res.isSimulate();

		logger.info("res : " + result);

		// A result of 1 means success; the account, encpass and the background and simulate flags
		// pass unchanged into the authorize request.
		if (result == 1) {
			EventBus.getDefault().post(
					new EventUserAuthorizeReq(account, encpass, bbackground,
							bsimulate));
		} else {
			BaseConfig.cancelDialog();
			Toast.makeText(getApplicationContext(), "登录失败:" + resultmsg,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 授权结果，成功后请求用户登录
	 **/

	public void onEventMainThread(EventUserAuthorizeRes res) {
		// 获取失败原因,0失败，1成功
		int result = res.getResultCode();
		// 获取返回信息
		String resultmsg = res.getResultMsg();
		// 登录账号
		String account = res.getAccount();
		// 密文
		String encpass = res.getEncpass();
		// 随机码
		String nonce = res.getNonce();
		// 是否后台登陆
		boolean bbackground = res.isBackground();
		// 是否打开模拟体验
		boolean bsimulate = res.isSimulate();

		logger.info("res : " + result);

		// Only the nonce is new here; it comes from the authorize reply and goes into the logon
		// request with the forwarded values.
		if (result == 1) {
			EventBus.getDefault().post(
					new EventUserLogonReq(nonce, account, encpass,
							bbackground, bsimulate));
		} else {
			BaseConfig.cancelDialog();
			Toast.makeText(getApplicationContext(), "登录失败:" + resultmsg,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 用户登录结果
	 **/

	public void onEventMainThread(EventUserLogonRes res) {
		// 返回失败原因,0失败，1成功
		int nresult = res.getResultCode();
		// 返回文字说明
		String sresult = res.getResultMsg();
		// 返回结果修改密码
		res.isNeedChgPass();

		boolean bbackground = res.isBackground();

		logger.info("res : " + nresult);

		// Background logons are ignored here: neither success nor failure closes the dialog, shows
		// a toast or opens the main screen.
		if (!bbackground) {
			if (nresult == 1) {
				// A new Volley queue is created for the hand-off on each successful foreground
				// logon.
				RequestQueue queue = Volley.newRequestQueue(context);
				BaseConfig
						.setBannerLoginFlagUrl(context, queue, m_application, new Intent(context, UserMainActivity.class));
			} else {
				BaseConfig.cancelDialog();
				Toast.makeText(getApplicationContext(), "登录失败:" + sresult,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
