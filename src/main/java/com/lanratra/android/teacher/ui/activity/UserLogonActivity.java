/*
 * Logs a user in from an account and password typed into the form. The password is turned into a
 * hex MD5 digest, and then the same three bus requests as on the gesture screen run in turn:
 * update-dispatch, authorize, logon. Each handler passes the account, digest and flags on to the
 * next request. A stored user from the application, if there is one, prefills the account and
 * supplies the avatar. Registering on the default EventBus in prev and unregistering in destroy
 * frame the whole exchange, and a failure at any step hides progress and shows the server message
 * in a toast.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;
import cc.zuv.utility.DigestCoder;

import com.android.volley.toolbox.Volley;
import com.ixnonix.R;
import com.ixnonix.actvity.GetBackPasswordActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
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
 * 描述：普通用户登录界面
 */
public class UserLogonActivity extends UBaseActivity {
	private static final Logger logger = LoggerFactory.getLogger(UserLogonActivity.class);

	private ImageView iv_icon;
	private EditText et_account;
	private EditText et_passwd;
	private Button btn_logon;
	private TextView tv_forget;

	/* 全局应用对象 */
	private MyKidApplication m_application;
	/* 全局用户对象 */
	private User m_user;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);

		logger.info("prev");

		init(R.layout.activity_userlogon);

		// 全局应用对象
		m_application = (MyKidApplication) this.getApplication();
		// 全局用户对象
		m_user = m_application.getUser_2();

		// 订阅器注册
		EventBus.getDefault().register(this);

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

		et_account = (EditText) findViewById(R.id.edit_login_account);
		et_passwd = (EditText) findViewById(R.id.edit_login_passwd);
		btn_logon = (Button) findViewById(R.id.btn_user_logon);
		tv_forget = (TextView) findViewById(R.id.tv_forget_pass);
		iv_icon = (ImageView) findViewById(R.id.psimg_headportrait_profile);

	}

	@Override
	public void bind() {
		logger.info("bind");

		btn_logon.setOnClickListener(listener);
		tv_forget.setOnClickListener(listener);
	}

	@Override
	public void rend() {
		logger.info("rend");

		// With no stored user the account field stays empty. A simulated user's account is shown
		// with a fixed suffix added, which matches what the gesture screen sends for that user.
		if (null != m_user) {
			String dftaccount = m_user.getUserAccount();
			// 检测模拟用户
			if (m_user.isSimulate())
				dftaccount += "20150101";
			et_account.setText(dftaccount);
		}

		// 加载用户图像
		String logourl = "drawable://2130837756";
		// Without a stored logo path a fixed bundled drawable reference is shown; a stored path is
		// turned into a full address by the application.
		if (null != m_user && StringUtils.NotEmpty(m_user.getUserLogoURL())) {
			logourl = m_application.getFileURL(m_user.getUserLogoURL());
		}
		ToolImage.getInstance(this).displayImage(logourl, iv_icon);
		
		
		hideTitleBar();
	}

	@Override
	public void post() {
		logger.info("post");
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_user_logon:
				proc_userlogon();
				break;
			case R.id.tv_forget_pass:
				proc_forgetpass();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 用户登录验证
	 */
	private void proc_userlogon() {
		String account = et_account.getText().toString();
		String password = et_passwd.getText().toString();

		// Empty fields are rejected before progress is shown, so a rejected tap leaves no spinner
		// behind.
		if (StringUtils.IsEmpty(account)) {
			Toast.makeText(getApplicationContext(), "账号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (StringUtils.IsEmpty(password)) {
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only the hex MD5 digest of the typed password travels on through the chain; the plain
		// text never reaches the request.
		showProgress(true);

		// 密码MD5加密
		password = DigestCoder.getHexString(DigestCoder.Digest("MD5", password));

		// the service takes one logon per armed flag, and an earlier attempt used it
		StaticData.LOGIN_FLAG = true;
		// 更新调度调用
		EventBus.getDefault().post(new EventUpdateDispatchReq(account, password));
	}

	/**
	 * 处理-忘记密码
	 */
	private void proc_forgetpass() {
		Intent intent = new Intent(UserLogonActivity.this, GetBackPasswordActivity.class);
		startActivity(intent);
	}

	/* ====================================订阅器=================================== */

	/**
	 * 描述：事务分发响应
	 */
	public void onEventMainThread(EventUpdateDispatchRes res) {
		int code = res.getResultCode();
		String msg = res.getResultMsg();
		String account = res.getAccount();
		String encpass = res.getEncpass();
		boolean background = res.isBackground();
		boolean simulate = res.isSimulate();

		logger.info("res : " + code);

		// The dispatch reply's fields are forwarded rather than re-read from the text boxes, so
		// editing the form during the exchange does not change the credentials being sent.
		if (code == 1) {
			EventBus.getDefault().post(new EventUserAuthorizeReq(account, encpass, background, simulate));
		} else {
			showProgress(false);
			Toast.makeText(getApplicationContext(), "登录失败:" + msg, Toast.LENGTH_SHORT).show();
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
		// The nonce returned by the authorize step is passed first into the logon request.
		String nonce = res.getNonce();

		boolean background = res.isBackground();
		boolean simulate = res.isSimulate();

		logger.info("res : " + code);

		if (code == 1) {
			// 发起登录请求
			EventBus.getDefault().post(new EventUserLogonReq(nonce, account, encpass, background, simulate));
		} else {
			showProgress(false);
			Toast.makeText(getApplicationContext(), "登录失败:" + msg, Toast.LENGTH_SHORT).show();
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

		showProgress(false);

		// A background reply only hides progress. On a foreground success, a required password
		// change goes to UserInitPassActivity and otherwise the user goes to the main container,
		// in both cases through BaseConfig with a new Volley queue.
		if (!background) {
			if (code == 1) {
				Class<?> cls = need ? UserInitPassActivity.class : ContainerActivity.class;
				// 需修改密码时跳转到设置密码页面,否则跳转到主页面；同登录界面，取得广告区标志并请求广告后再跳转
				BaseConfig.setBannerLoginFlagUrl(this, Volley.newRequestQueue(this), m_application, new Intent(this, cls));
			} else {
				showProgress(false);
				Toast.makeText(getApplicationContext(), "登录失败:" + msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
