/*
 * Lets the logged-in user change their password through three inputs: current, new, and new
 * repeated. A shared text watcher enables the confirm button only when all three are non-empty. On
 * click, the new password must be 6–16 characters, both entries must match, and the MD5 hex digest
 * of the current input must equal the user's stored encpass. changePassword then sends both
 * digests to the auth server, or in debug mode updates the local user directly. After a successful
 * change the cached User holds the new digest, so later local checks compare against it.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.zuv.utility.DigestCoder;

import com.ixnonix.R;
import com.lanratra.android.common.event.EventUserChgPassRes;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.UIProgressUtil;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfilePasswordSetupActivity extends UBaseActivity implements MyKidConfig {
	private static final Logger logger = LoggerFactory.getLogger(ProfilePasswordSetupActivity.class);

	private Context context = this;
	private EditText et_nowpassword_changepassword;
	private EditText et_newpassword_changepassword;
	private EditText et_repeatinput_changepassword;
	private Button bt_determine_changepassword;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	/**
	 * Becomes true after the first edit in any watched field; until then, clicks on the confirm
	 * button do nothing.
	 */
	private boolean state = false;

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.bt_determine_changepassword:
				if (state) {
					String oldpass = et_nowpassword_changepassword.getText().toString();
					String newpass1 = et_newpassword_changepassword.getText().toString();
					String newpass2 = et_repeatinput_changepassword.getText().toString();

					// The typed current password is turned into an MD5 hex digest, the same form
					// that is written to the user's encpass after a successful change.
					String myoldpass = DigestCoder.getHexString(DigestCoder.Digest("MD5", oldpass));

					User user = m_application.getUser_2();
					if (user != null) {
						String myoldpass1 = user.getUserEncpass();
						// The rules are checked in order: minimum length, maximum length, match,
						// then current password. Only the first rule that fails shows a toast.
						// Example: a new password "abc" gives length 3 < 6 and the "not less than
						// 6" message. Lengths are counted in chars.
						if (newpass1.length() >= 6 && newpass2.length() >= 6) {

							if (newpass1.length() <= 16 && newpass2.length() <= 16) {
								if (newpass1.equals(newpass2)) {
									// The current password is checked locally against the cached
									// user before any network call is made.
									if (myoldpass.equals(myoldpass1)) {
										// This progress dialog is cancelled by changePassword's
										// debug branches or by the network failure callback.
										UIProgressUtil.showProgress(context);
										// Only the hex digest of the new password reaches
										// changePassword; the plain text is not passed on.
										String mynewpass = DigestCoder.getHexString(DigestCoder.Digest("MD5", newpass1));
										changePassword(myoldpass, mynewpass);
									} else {
										Toast.makeText(context, "原有密码错误", Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(context, "请确认密码长度不大于16位", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(context, "请确认密码长度不小于6位", Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
			}
		}

	};

	/**
	 * One instance watches every input field. Each edit disables the button first, then re-enables
	 * it if all fields are filled.
	 */
	class CPTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// The button stays unclickable during the edit; afterTextChanged restores it through
			// listeningInputState.
			bt_determine_changepassword.setClickable(false);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Marks that input has started, which enables the click handler, and then re-evaluates
			// the button.
			state = true;
			listeningInputState();
		}

	}

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_changepassword);
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);

		setCenterTitle(R.string.changepassword);
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
	}

	@Override
	public void find() {
		et_nowpassword_changepassword = (EditText) findViewById(R.id.et_nowpassword_changepassword);
		et_newpassword_changepassword = (EditText) findViewById(R.id.et_newpassword_changepassword);
		et_repeatinput_changepassword = (EditText) findViewById(R.id.et_repeatinput_changepassword);
		bt_determine_changepassword = (Button) findViewById(R.id.bt_determine_changepassword);
	}

	@Override
	public void bind() {
		CPTextWatcher cpTextWatcher = new CPTextWatcher();
		et_nowpassword_changepassword.addTextChangedListener(cpTextWatcher);
		et_repeatinput_changepassword.addTextChangedListener(cpTextWatcher);
		et_newpassword_changepassword.addTextChangedListener(cpTextWatcher);
		et_repeatinput_changepassword.addTextChangedListener(cpTextWatcher);
		bt_determine_changepassword.setOnClickListener(listener);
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

	/**
	 * Both arguments are hex digests. The debug branch works only on the locally cached user,
	 * while the other branch posts to the auth server.
	 */
	private void changePassword(final String oldpass, final String newpass) {
		if (m_application.isDebugMode()) {
			User user = m_application.getUser_2();
			if (user != null) {
				if (oldpass.equals(user.getUserEncpass())) {
					UIProgressUtil.cancelProgress();
					user.setUserEncpass(newpass);
					m_application.setUser(user);
					Toast.makeText(context, "密码修改成功", Toast.LENGTH_LONG).show();
				} else {
					UIProgressUtil.cancelProgress();
					// A wrong current password in debug mode is reported through an
					// EventUserChgPassRes with code 0 on the event bus, not through a toast.
					EventBus.getDefault().post(new EventUserChgPassRes(0, "原有密码错误"));
				}
			} else {
				UIProgressUtil.cancelProgress();
				Toast.makeText(context, "用户尚未登录,不能修改密码", Toast.LENGTH_LONG).show();
			}
		} else {

			SmartParams params = new SmartParams();
			// The account name identifies the user. Both passwords travel as MD5 hex digests.
			params.put("username", m_application.getUserAccount());
			params.put("oldpassword", oldpass);
			params.put("newpassword", newpass);
			String url = new StringBuilder(String.valueOf(m_application.getAuthServerURL())).append("/account/login/updatePassword").toString();
			m_smartclient.post(url, params, new SmartCallback<Result>() {
				@Override
				public void onSuccess(int statusCode, Result result) {
					// Stores the new digest in the cached user so the next local current-password
					// check matches it, then closes the screen.
					User user = m_application.getUser_2();
					user.setUserEncpass(newpass);
					m_application.setUser(user);
					Toast.makeText(context, "密码修改成功", Toast.LENGTH_LONG).show();
					finish();
				}

				@Override
				public void onFailure(int statusCode, String message) {
					UIProgressUtil.cancelProgress();
					logger.error("User change password failure : " + statusCode + "," + message);
					Toast.makeText(context, "密码修改失败", Toast.LENGTH_LONG).show();
				}
			}, Result.class);
		}
	}

	/**
	 * When all three fields are non-empty, the button becomes clickable with the normal red
	 * background. Otherwise it uses the disabled background and ignores clicks.
	 */
	private void listeningInputState() {
		if (!TextUtils.isEmpty(et_nowpassword_changepassword.getText()) && !TextUtils.isEmpty(et_newpassword_changepassword.getText())
				&& !TextUtils.isEmpty(et_repeatinput_changepassword.getText())) {
			bt_determine_changepassword.setClickable(true);
			bt_determine_changepassword.setBackgroundResource(R.drawable.bg_btn_style_standard_red_normal);
		} else {
			bt_determine_changepassword.setClickable(false);
			bt_determine_changepassword.setBackgroundResource(R.drawable.bg_btn_style_standard_red_disable);
		}
	}
}
