/*
 * Signs a user in through three chained exchanges on the event bus. proc_userlogon checks the
 * fields, hashes the password with MD5 and posts a dispatch request. Each successful response
 * posts the next request: first authorize, then logon, which also carries the authorize nonce.
 * Each request forwards the account, encrypted password and the background and simulate flags it
 * received. A failing stage hides progress and shows its message; the final response hides
 * progress and, unless marked background, chooses the next screen.
 */
package com.lanratra.android.family.ui.activity;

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
import com.lanratra.android.family.application.MyKidApplication;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserLogonActivity extends UBaseActivity {

	private static final Logger logger = LoggerFactory
			.getLogger(UserLogonActivity.class);

	/**
	 * Cached from EventBus.getDefault(), the same instance the subscription uses, so posts reach
	 * the handlers registered here.
	 */
	private EventBus eventBus;

	private EditText et_account;
	private EditText et_passwd;
	private ImageView iv_icon;
	private Button btn_logon;
	private TextView tv_forget;

	private MyKidApplication m_application;
	/**
	 * May be null, which rend guards against before prefilling the account or picking the avatar.
	 */
	private User m_user;

	@Override
	public void prev(Bundle icycle) {
		super.prev(icycle);
		logger.info("prev");

		init(R.layout.activity_userlogon);

		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();

		eventBus = EventBus.getDefault();

		EventBus.getDefault().register(this);
	}

	@Override
	public void destroy() {
		logger.info("destroy");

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

		if (m_user != null) {
			String dftaccount = m_user.getUserAccount();

			// For a simulated user a fixed suffix is appended to the stored account before it is
			// shown.
			if (m_user.isSimulate()) {
				dftaccount += "20150101";
			}

			et_account.setText(dftaccount);
		}

		// This default image reference stays in use when there is no stored user or its logo URL
		// is empty; otherwise the logo is resolved through getFileURL.
		String logourl = "drawable://2130837756";
		if (m_user != null && StringUtils.NotEmpty(m_user.getUserLogoURL())) {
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

	private void proc_userlogon() {

		String account = et_account.getText().toString();
		String password = et_passwd.getText().toString();

		// The account is checked before the password, so with both empty only the account message
		// shows, and no progress is started on either failing path.
		if (StringUtils.IsEmpty(account)) {
			Toast.makeText(getApplicationContext(), "账号不能为空", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.IsEmpty(password)) {
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			showProgress(true);

			// Only the hex form of the digest leaves this method; the typed password is not
			// posted.
			password = DigestCoder.getHexString(DigestCoder.Digest("MD5", password));

			// the service takes one logon per armed flag, and an earlier attempt used it
			StaticData.LOGIN_FLAG = true;
			eventBus.post(new EventUpdateDispatchReq(account, password));

		}
	}

	/**
	 * This screen is not finished, so returning from password recovery lands back on the logon
	 * form.
	 */
	private void proc_forgetpass() {

		Intent it = new Intent(this, GetBackPasswordActivity.class);
		startActivity(it);

	}

	/**
	 * On success the progress stays up, and the next request reuses the values echoed back in this
	 * response rather than rereading the fields.
	 */
	public void onEventMainThread(EventUpdateDispatchRes res) {
		int code = res.getResultCode();
		String msg = res.getResultMsg();

		String account = res.getAccount();
		String encpass = res.getEncpass();

		boolean background = res.isBackground();
		boolean simulate = res.isSimulate();
		logger.info("res : " + code);

		if (code == 1) {

			eventBus.post(
					new EventUserAuthorizeReq(account, encpass, background,
							simulate));

		} else {
			showProgress(false);

			Toast.makeText(getApplicationContext(), "登录失败:" + msg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Same pattern as the dispatch stage, with the nonce from this response carried into the logon
	 * request.
	 */
	public void onEventMainThread(EventUserAuthorizeRes res) {
		int code = res.getResultCode();
		String msg = res.getResultMsg();

		String account = res.getAccount();
		String encpass = res.getEncpass();
		String nonce = res.getNonce();

		boolean background = res.isBackground();
		boolean simulate = res.isSimulate();
		logger.info("res : " + code);

		if (code == 1) {

			eventBus.post(
					new EventUserLogonReq(nonce, account, encpass, background,
							simulate));

		} else {
			showProgress(false);

			Toast.makeText(getApplicationContext(), "登录失败:" + msg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void onEventMainThread(EventUserLogonRes res) {

		int code = res.getResultCode();
		String msg = res.getResultMsg();
		boolean need = res.isNeedChgPass();
		boolean background = res.isBackground();

		logger.info("res : " + code);
		// Progress is hidden before the background check, so a background result clears it without
		// navigating or showing a toast.
		showProgress(false);

		if (!background) {
			if (code == 1) {

				// A required password change sends the user to UserInitPassActivity first;
				// otherwise the destination is ContainerActivity.
				Class<?> c = need ? UserInitPassActivity.class
						: ContainerActivity.class;

				// 同登录界面：取得广告区标志并请求广告后再跳转
				BaseConfig.setBannerLoginFlagUrl(this, Volley.newRequestQueue(this), m_application, new Intent(this, c));

			} else {
				Toast.makeText(getApplicationContext(), "登录失败:" + msg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
