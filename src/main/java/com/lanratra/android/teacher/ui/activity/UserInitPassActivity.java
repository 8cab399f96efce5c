/*
 * Asks a user to set a new password on first logon, checks it locally and sends the change as a
 * bus event whose reply picks the next screen. The button listener runs proc_userinitpass, which
 * posts EventUserChgPassReq with the stored encrypted password. onEventMainThread receives the
 * reply, so the activity must stay registered on the default EventBus from prev until destroy.
 */
package com.lanratra.android.teacher.ui.activity;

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
import com.lanratra.android.family.ui.activity.UserChooseBabyActivity;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述：普通用户登录第一次设置密码界面
 */
public class UserInitPassActivity extends UBaseActivity implements MyKidConfig {
	private static final Logger logger = LoggerFactory.getLogger(UserInitPassActivity.class);

	private EditText et_pass1, et_pass2;
	private Button btn_exec;

	/* 全局应用对象 */
	private MyKidApplication m_application;
	/* 全局用户对象 */
	private User m_user;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);

		logger.info("prev");

		init(R.layout.activity_userinitpass);
		// 订阅器注册
		EventBus.getDefault().register(this);

		// 全局应用对象
		m_application = (MyKidApplication) this.getApplication();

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

		btn_exec = (Button) findViewById(R.id.btn_initpass_execute);
		et_pass1 = (EditText) findViewById(R.id.edit_initpass_pass1);
		et_pass2 = (EditText) findViewById(R.id.edit_initpass_pass2);

	}

	@Override
	public void bind() {
		logger.info("bind");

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

	/**
	 * 用户修改密码
	 */
	private void proc_userinitpass() {
		String pass1 = et_pass1.getText().toString();
		String pass2 = et_pass2.getText().toString();

		// The checks stop at the first failure: both fields must be filled, both must be 6 to 16
		// characters, and then they must be equal. For example, "abc12" fails the length check
		// before the two fields are compared.
		if (StringUtils.IsEmpty(pass1) || StringUtils.IsEmpty(pass2)) {
			Toast.makeText(this, "请确认密码输入正确", Toast.LENGTH_LONG).show();
			return;
		}
		if (pass1.length() < 6 || pass2.length() < 6) {
			Toast.makeText(this, "请确认密码长度不小于6位", Toast.LENGTH_LONG).show();
			return;
		}
		if (pass1.length() > 16 || pass2.length() > 16) {
			Toast.makeText(this, "请确认密码长度不大于16位", Toast.LENGTH_LONG).show();
			return;
		}
		if (!pass1.equals(pass2)) {
			Toast.makeText(this, "2次输入密码不一致", Toast.LENGTH_LONG).show();
			return;
		}

		// The old password sent is the stored encrypted value, while the new password is posted
		// exactly as typed.
		String oldpass = m_user.getUserEncpass();

		showProgress(true);

		// The progress indicator stays up until the reply handler hides it, whatever the result.
		EventBus.getDefault().post(new EventUserChgPassReq(oldpass, pass1));
	}

	/* ====================================订阅器=================================== */

	/**
	 * 描述：用户修改密码反馈
	 */
	public void onEventMainThread(EventUserChgPassRes res) {
		/* 隐藏进度条 */
		showProgress(false);

		int code = res.getResultCode();
		String msg = res.getResultMsg();

		logger.info("res : " + code);

		// Code 1 means the change worked, and the application's parent flag picks the next screen:
		// choosing a child for parents, choosing a class otherwise. Any other code keeps the user
		// here and shows the server message in a dialog.
		if (code == 1) {
			Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
			// 家长选择孩子，老师选择班级
			Intent intent = new Intent(this, m_application.isParent() ? UserChooseBabyActivity.class : UserChooseClassesActivity.class);
			startActivity(intent);
			finish();
		} else {
			/* 指定ICON */
			new AlertDialog.Builder(this)
					.setIcon(getResources().getDrawable(R.drawable.ic_logon_error)) /* 设置ICON */
					.setTitle("修改失败").setMessage(msg).create().show();
		}

	}
}
