/*
 * Registers a parent account from a phone number, SMS code, name and a password typed twice.
 * Tapping the code button sends the code request and starts a one-second timer whose messages
 * drive a 30-second countdown on that button. commit validates the form, sends the registration
 * and stores the credentials, while the public setRegisterBean and setVerificationBean methods
 * take the responses. The handler, task and mTime fields hold the countdown state shared by the
 * timer thread and the UI thread.
 */
package com.ixnonix.actvity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.zuv.utility.DigestCoder;

import com.ixnonix.R;
import com.ixnonix.bean.PhoneNumBean;
import com.ixnonix.bean.RegisterParentBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.event.EventUpdateDispatchReq;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private Button yzm_bt;
	private EditText phone_edt,yzm_edt,name_edt,
					password_edt,second_password_edt;
	private String phone,yzm,name,password,password2,phone_num;
	private Context context = this;
	/**
	 * Created on the main thread, so timer messages are handled there and may touch the button.
	 * Each message shows 30 minus mTime seconds and then increments mTime: the first tick shows
	 * 30, the tick at mTime 29 shows 1, and the tick at 30 restores the button, resets the count
	 * and cancels the task.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(mTime<30){
				yzm_bt.setFocusable(false);
				yzm_bt.setClickable(false);
				yzm_bt.setText((30-mTime)+"秒后可重发");
				yzm_bt.setTextColor(Color.WHITE);
				yzm_bt.setBackgroundColor(Color.rgb(151, 151, 151));
			}else{
				yzm_bt.setFocusable(true);
				yzm_bt.setClickable(true);
				yzm_bt.setText("获取验证码");
				yzm_bt.setTextColor(Color.rgb(110, 144, 210));
				yzm_bt.setBackgroundResource(0);
				mTime = 0;
				task.cancel();
			}
			mTime++;
		};
	};
	/**
	 * Ticks handled in the current countdown; only the handler changes it.
	 */
	private int mTime=0 ;
	private OneTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout_view);
		setTitleText("注册");
		initView();
	}
	private void initView() {
		yzm_bt = (Button) findViewById(R.id.yzm_bt);
		phone_edt = (EditText) findViewById(R.id.phone_edt);
		yzm_edt = (EditText) findViewById(R.id.yzm_edt);
		name_edt = (EditText) findViewById(R.id.name_edt);
		password_edt = (EditText) findViewById(R.id.password_edt);
		second_password_edt = (EditText) findViewById(R.id.password2_edt);
		
		yzm_bt.setOnClickListener(this);
		
		password_edt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		second_password_edt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
	
	/**
	 * Has the View-argument signature a layout onClick attribute uses. It checks the code, name
	 * and both password fields, then requires the two passwords to match before sending.
	 */
	public void commit(View view){
		phone = phone_edt.getText().toString().trim();
		yzm = yzm_edt.getText().toString().trim();
		name = name_edt.getText().toString().trim();
		password = password_edt.getText().toString().trim();
		password2 = second_password_edt.getText().toString().trim();
			if(Utils.isNotEmpty(yzm_edt) && Utils.isNotEmpty(name_edt) && Utils.isNotEmpty(password_edt) && Utils.isNotEmpty(second_password_edt)){
				if(password.equals(password2)){
					// Credentials go to StaticData and SharedPreferences as soon as the request is
					// issued, without waiting for its response.
					StaticData.userName = phone;
					StaticData.passWord = password;
					BaseConfig.setRegisterParentRequest(context, queue, phone, yzm, name, password);
					commitUser(phone, password);
				}else{
					showToast(context, "2次密码不一致");
				}
			}else{
				showToast(context, "请输完整注册信息");
			}
	}

	/** 同 UserLoginActivity 保存输入的密码：SplashActivity 自动登录时再取 MD5 */
	private void commitUser(String phone, String password) {
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("username", phone);
		edit.putString("password", password);
		edit.commit();
		
	}
	public void setRegisterBean(RegisterParentBean parentBean){
		// The check passes when the description is contained in the literal 成功. On success the
		// password field is replaced by its MD5 hex string, which is posted with the phone on the
		// EventBus. The progress dialog is closed on both paths.
		if(null != parentBean && "成功".contains(parentBean.getDescription())){
			password = DigestCoder.getHexString(DigestCoder.Digest("MD5", password));
			EventBus.getDefault().post(new EventUpdateDispatchReq(phone, password));
			showToast(context, "注册成功！");
		}else{
			showToast(context, parentBean.getDescription());
		}
		BaseConfig.cancelDialog();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.yzm_bt:
			phone_num = phone_edt.getText().toString().trim();
			if(Utils.isNotEmpty(phone_num)){
				setTimer();
				BaseConfig.setVerificationCodeRequest(context, queue, phone_num);
			}else{
				showToast(context, "请输入手机号");
			}
			break;

		default:
			break;
		}
	}
	private void setTimer() {
		task = new OneTask();
		// The first tick comes after 10 ms, then one each second. A tick only posts a message,
		// because the timer thread must not touch views.
		new Timer().schedule(task, 10, 1000);
		
	}
	public class OneTask extends TimerTask {
		public void run() {
			handler.sendMessage(new Message());
		}
	}
	
	public void showToast(Context context, String content) {
		// Cancelling the previous toast lets a new message replace it instead of waiting behind
		// it.
		if (null != toast) {
			toast.cancel();
		}
		toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public void setVerificationBean(PhoneNumBean phoneBean){
		BaseConfig.cancelDialog();
		// Uses the same containment check as setRegisterBean; on success a toast appears only when
		// the result string equals 0.
		if(null != phoneBean && "成功".contains(phoneBean.getDescription())){
			if(phoneBean.getResult().equals("0")){
				showToast(context, phoneBean.getDescription()+"");
			}
		}else{
			showToast(context, phoneBean.getDescription()+"");
		}
	}
}
