/*
 * Handles the first step of password recovery: ask for an SMS code for a phone number, then check
 * that code before opening the set-password screen. The code button starts a 30-second countdown
 * on a Timer and sends the request, whose reply comes to setVerificationBean(). next() sends the
 * phone and code for checking, and setVerifyPasswordResetSmsCode() handles that reply by passing
 * both on to SetPasswordActivity.
 */
package com.ixnonix.actvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnonix.R;
import com.ixnonix.bean.PhoneNumBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class GetBackPasswordActivity extends BaseActivity implements View.OnClickListener {
	private Button yzm_bt;
	private EditText phone_edt;
	private EditText yzm_edt;
	private String phone;
	private String yzm;
	private String phone_num;
	private OneTask task;
	/**
	 * Counts the countdown ticks; the handler both reads it and resets it.
	 */
	private int mTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getpass_view);
		setTitleText("找回密码");
		initView();
	}
	private void initView() {
		yzm_bt = (Button)findViewById(R.id.yzm_bt);
		phone_edt = (EditText)findViewById(R.id.phone_edt);
		yzm_edt = (EditText)findViewById(R.id.yzm_edt);
		yzm_bt.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int view = v.getId();
		switch (view) {
		case R.id.yzm_bt:
			phone_num = phone_edt.getText().toString().trim();
			if(Utils.isNotEmpty(phone_num)){
				// The countdown starts before the request, so the button locks even while the
				// request is still pending.
				setTimer();
				BaseConfig.requestPasswordResetSmsCode(context,queue,phone_num);
			}else{
				showToast(context, "请输入手机号");
			}
			break;

		default:
			break;
		}
	}
	private void setTimer(){
		task = new OneTask();
		// The first tick comes after 10 ms, then one each second, on the Timer's own thread.
		new Timer().schedule(task, 10, 1000);
	}
	/**
	 * 自定义定时器等待时间
	 *
	 */
	public class OneTask extends TimerTask{
		@Override
		public void run() {
			// The Timer runs off the main thread, so it only posts an empty message and the
			// handler changes the button.
			handler.sendMessage(new Message());
		}
	}

	public void showToast(Context context, String mesage) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, mesage, Toast.LENGTH_SHORT);
		toast.show();
	}

	Handler handler= new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Trace: the first tick shows "30秒后可重发" with mTime 0, and each later tick shows one
			// second less. The tick that finds mTime at 30 restores the button and cancels the
			// task.
			if (mTime < 30) {
				yzm_bt.setFocusable(false);
				yzm_bt.setClickable(false);
				yzm_bt.setText((30- mTime)+ "秒后可重发");
				yzm_bt.setTextColor(Color.WHITE);
				yzm_bt.setBackgroundColor(Color.rgb(151, 151, 151));
			} else {
				yzm_bt.setFocusable(true);
				yzm_bt.setClickable(true);
				yzm_bt.setText("获取验证码");
				yzm_bt.setTextColor(Color.rgb(110,144,210));
				yzm_bt.setBackgroundResource(0);
				mTime = 0;
				task.cancel();
			}
			mTime++;
		};
	};
	public void setVerificationBean(PhoneNumBean request){
		BaseConfig.cancelDialog();
		// Passes when the description equals "成功" or is part of it, and the toast appears only
		// when the result is also the string "0".
		if(request!=null && "成功".contains(request.getDescription())){
				if(request.getResult().equals("0")){
					showToast(context,request.getDescription()+"");
				}
		}else{
			showToast(context,request.getDescription()+"");
		}
	}
	public void setVerifyPasswordResetSmsCode(PhoneNumBean bean){
		BaseConfig.cancelDialog();
		if(bean!=null && "成功".contains(bean.getDescription())){
				if(bean.getResult().equals("0")){
					Intent intent = new Intent(context,SetPasswordActivity.class);
					// phone and yzm are the fields filled by next(), so this relies on next()
					// having run before the reply arrives.
					if(Utils.isNotEmpty(phone)&&Utils.isNotEmpty(yzm)){
						intent.putExtra("phone", phone);
						intent.putExtra("yzm", yzm);
						startActivity(intent);
					}else{
						showToast(context,"请输入完整信息后重试");
					}
				}
		}else{
			showToast(context,bean.getDescription()+"");
		}
	}
	public void next(View view){
		phone = phone_edt.getText().toString().trim();
		yzm = yzm_edt.getText().toString().trim();
		if(Utils.isNotEmpty(phone_edt)&&Utils.isNotEmpty(yzm_edt)){
			// The phone is also stored in StaticData as the user name before the check request is
			// sent.
			StaticData.userName = phone;
			BaseConfig.verifyPasswordResetSmsCode(context,queue,phone,yzm);
		}else{
			showToast(context,"请输完整信息");
		}
		
	}
}
