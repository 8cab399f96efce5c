/*
 * Takes a phone number and sends a home invitation for the user's current baby and class, with the
 * relation handed in through the "relation" intent extra. CPTextWatcher keeps the next button
 * clickable only while the field has text. The button runs proc_invite, which checks the length
 * and the needed ids, posts the invite and closes the screen.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.response.NsmUsersLastNotice;
import com.lanratra.android.teacher.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileEnterPhoneNumberActivity extends UBaseActivity implements MyKidConfig {

	private static final Logger logger = LoggerFactory.getLogger(ProfileEnterPhoneNumberActivity.class);

	private EditText et_epn_phonenumber;
	private Button bt_epn_next;
	/**
	 * Read from the starting intent; null when the extra is absent, which proc_invite rejects.
	 */
	private String relation;
	private MyKidApplication m_application;
	private User m_user;
	/**
	 * One client, made in prev, serves every invite sent from this screen.
	 */
	private SmartClient m_smartclient;

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:

				finish();
				break;
			case R.id.bt_epn_next:
				proc_invite();
				break;
			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_enterphonenumber);
		setCenterTitle(R.string.enterphonenumber);
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();
		Intent intent = getIntent();
		if (intent != null) {
			relation = intent.getStringExtra("relation");
		}
		logger.info("relation=" + relation);
	}

	@Override
	public void find() {
		et_epn_phonenumber = (EditText) this.findViewById(R.id.et_epn_phonenumber);
		bt_epn_next = (Button) this.findViewById(R.id.bt_epn_next);
	}

	@Override
	public void bind() {
		final CPTextWatcher cpTextWatcher = new CPTextWatcher();
		et_epn_phonenumber.addTextChangedListener(cpTextWatcher);

		bt_epn_next.setOnClickListener(listener);
	}

	@Override
	public void destroy() {
	}

	@Override
	public void post() {
	}

	@Override
	public void rend() {
		// The button starts unclickable; typing makes listeningInputState enable it.
		bt_epn_next.setClickable(false);
	}

	// 发送邀请
	private void proc_invite() {
		String mobile = et_epn_phonenumber.getText().toString();

		// Accepts 11 to 13 characters inclusive, so a 10-character entry is rejected and a
		// 12-character one passes; the characters are not checked to be digits.
		if (StringUtils.IsEmpty(mobile) || mobile.length() < 11 || mobile.length() > 13) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}

		// The relation and both ids go into the request, so it isn't sent unless each one is
		// present and positive.
		if (m_user == null || StringUtil.isNullOrEmpty(relation) || m_user.getLastBabyId() <= 0 || m_user.getLastClassId() <= 0) {
			Toast.makeText(this, "参数非法", Toast.LENGTH_SHORT).show();
			return;
		}

		// The user id in the path comes from the application's getUserId_2, not from m_user.
		final long user_id = m_application.getUserId_2();
		final String url = m_application.getApisServerURL() + "/nsm/users/" + user_id + "/homeinvites";

		final SmartParams params = new SmartParams();
		params.put("relation", relation);
		// The SMS code is sent empty.
		params.put("smscode", "");
		params.put("babyid", m_user.getLastBabyId());
		params.put("classid", m_user.getLastClassId());
		params.put("invitephone", mobile);

		m_smartclient.post(url, params, new SmartCallback<NsmUsersLastNotice>() {
			@Override
			public void onFailure(int code, String message) {
				Toast.makeText(ProfileEnterPhoneNumberActivity.this, "发送邀请失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int code, NsmUsersLastNotice object) {
				Toast.makeText(ProfileEnterPhoneNumberActivity.this, "已成功发送邀请", Toast.LENGTH_SHORT).show();
			}

		}, NsmUsersLastNotice.class);
		// Runs right after the request is issued, so the screen closes without waiting; the
		// outcome is shown only as a toast from the callback.
		finish();
	}

	// 监听输入框
	private void listeningInputState() {
		// Clickability and background change together, so an empty field looks disabled as well as
		// being disabled.
		if (!TextUtils.isEmpty(et_epn_phonenumber.getText())) {
			bt_epn_next.setClickable(true);
			bt_epn_next.setBackgroundResource(R.drawable.bg_btn_style_standard_red_normal);
		} else {
			bt_epn_next.setClickable(false);
			bt_epn_next.setBackgroundResource(R.drawable.bg_btn_style_standard_red_disable);
		}
	}

	class CPTextWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Disabled at the start of every edit; afterTextChanged enables it again if text
			// remains.
			bt_epn_next.setClickable(false);
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void afterTextChanged(Editable s) {
			listeningInputState();
		}
	}
}
