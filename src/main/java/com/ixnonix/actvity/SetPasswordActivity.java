/*
 * Final step of password recovery. It reads the phone and yzm extras from the launching intent and
 * lets the user type a new password twice. When both entries match, it sends the MD5 hex digest
 * with phone and yzm to BaseConfig.resetPasswordBySmsCode. The reply arrives later in
 * setResetPasswordBySmsCode, which closes the progress dialog and, on success, opens
 * UserLoginActivity.
 */
package com.ixnonix.actvity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cc.zuv.utility.DigestCoder;

import com.ixnonix.R;
import com.ixnonix.bean.PhoneNumBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.Utils;

public class SetPasswordActivity extends BaseActivity{
	private EditText password_edt,second_password_edt;
	private String phone,yzm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpass_view);
		setTitleText("找回密码");
		// Either extra may be null if the caller left it out; next only checks them after the two
		// passwords match.
		phone = getIntent().getStringExtra("phone");
		yzm = getIntent().getStringExtra("yzm");
		initView();
	}
	
	private void initView(){
		password_edt = (EditText) findViewById(R.id.password_edt);
		second_password_edt = (EditText) findViewById(R.id.password2_edt);
		password_edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		second_password_edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
	}
	
	public void next(View view){
		// Both inputs are trimmed, so a password made only of spaces counts as empty and outer
		// spaces never become part of it.
		String password = password_edt.getText().toString().trim();
		String second_password = second_password_edt.getText().toString().trim();
		if(!Utils.isNotEmpty(password)||!Utils.isNotEmpty(second_password)){
			showToast(context, "请输完整信息");
			return;
		}
		
		if(!password.equals(second_password)){
			showToast(context, "2次密码不一致");
		}else{
			password = DigestCoder.getHexString(DigestCoder.Digest("MD5", password));
			if(Utils.isNotEmpty(phone)&&Utils.isNotEmpty(yzm)){
				BaseConfig.resetPasswordBySmsCode(context, queue, phone, yzm, password);
			}else{
				showToast(context, "输入手机号与验证码不匹配，请重试");
			}
			
		}
	}
	
	
	/**
	 * Cancels any toast still on screen so that rapid taps replace the message instead of queueing
	 * behind it.
	 */
	public void showToast(Context context, String message) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public void setResetPasswordBySmsCode(PhoneNumBean bean){
		BaseConfig.cancelDialog();
		// A reply that passes the description check but has a result other than "0" gets no toast
		// and no navigation; a null bean only closes the dialog.
		if(bean != null&&"成功".contains(bean.getDescription())){
			if(bean.getResult().equals("0")){
				showToast(context, "修改成功");
				Utils.startActivity(context, UserLoginActivity.class);
			}
		}else if(bean != null){
			showToast(context, bean.getDescription()+"");
		}
	}
}
