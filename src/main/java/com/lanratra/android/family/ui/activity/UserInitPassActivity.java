/*
 * Lets a user set a new password by typing it twice and checking it before asking for the change
 * over the event bus. The click handler validates both fields, shows progress and posts a request
 * that pairs the stored user's encrypted password with the new text as typed. onEventMainThread
 * receives the answer, clears progress and either opens UserChooseBabyActivity or shows the
 * failure message. Registering in prev and unregistering in destroy bound when that answer can
 * arrive.
 */
package com.lanratra.android.family.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.common.event.EventUserChgPassReq;
import com.lanratra.android.common.event.EventUserChgPassRes;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserInitPassActivity extends UBaseActivity implements MyKidConfig {

	private static final Logger logger = LoggerFactory
			.getLogger(UserInitPassActivity.class);

	private Button btn_exec;

	private EditText et_pass1;

	private EditText et_pass2;

	private MyKidApplication m_application;
	private User m_user;

	@Override
	public void prev(Bundle icycle) {
		super.prev(icycle);
		logger.info("prev");

		init(R.layout.activity_userinitpass);
		// Needed so onEventMainThread receives EventUserChgPassRes; destroy removes the
		// subscription.
		EventBus.getDefault().register(this);

		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();

	}

	@Override
	public void destroy() {
		logger.info("destroy");

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void find() {
		logger.info("find");

		btn_exec = (Button) findViewById(R.id.btn_initpass_execute);
		et_pass1 = (EditText) findViewById(R.id.edit_initpass_pass1);
		et_pass2 = (EditText) findViewById(R.id.edit_initpass_pass2);

	}

	@Override
	public void bind() {
		logger.info("bind");

		// btn_exec is set in find, so find must run before this.
		btn_exec.setOnClickListener(listener);
	}

	@Override
	public void rend() {
		logger.info("rend");
		setCenterTitle("设置新密码");
	}

	@Override
	public void post() {
		logger.info("post");
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_initpass_execute:
				proc_userinitpass();
				break;
			default:
				break;
			}
		}
	};

	private void proc_userinitpass() {

		String pass1 = et_pass1.getText().toString();
		String pass2 = et_pass2.getText().toString();

		// Emptiness is checked first, so two blank fields get this message rather than the length
		// one.
		if (StringUtils.IsEmpty(pass1) || StringUtils.IsEmpty(pass2)) {
			Toast.makeText(this, "请确认密码输入正确", Toast.LENGTH_LONG).show();
			return;
		}

		// Bounds are 6 to 16 characters inclusive: a 5-character entry stops here, and a
		// 6-character one passes.
		if (pass1.length() < 6 || pass2.length() < 6) {
			Toast.makeText(this, "请确认密码长度不小于6位", Toast.LENGTH_LONG).show();
			return;
		}

		if (pass1.length() > 16 || pass2.length() > 16) {
			Toast.makeText(this, "请确认密码长度不大于16位", Toast.LENGTH_LONG).show();
			return;
		}

		// Equality is tested last, so entries of length 5 and 8 report the length rule, not the
		// mismatch.
		if (!pass1.equals(pass2)) {
			Toast.makeText(this, "2次输入密码不一致", Toast.LENGTH_LONG).show();
			return;
		}

		String oldpass = m_user.getUserEncpass();
		// The progress stays up until the response handler hides it on either outcome.
		showProgress(true);
		EventBus.getDefault().post(
				new EventUserChgPassReq(oldpass, pass1));

	}

	public void onEventMainThread(EventUserChgPassRes res) {
		showProgress(false);

		int code = res.getResultCode();
		String msg = res.getResultMsg();
		logger.info("res : " + code);

		if (code == 1) {
			Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT)
					.show();

			Intent it = new Intent(this, UserChooseBabyActivity.class);
			startActivity(it);
			// Finishing keeps back navigation from returning to this screen.
			finish();

		} else {
			new AlertDialog.Builder(this)
					.setIcon(getResources().getDrawable(R.drawable.ic_logon_error))
					.setTitle("修改失败").setMessage(msg).create().show();
		}
	}

}
