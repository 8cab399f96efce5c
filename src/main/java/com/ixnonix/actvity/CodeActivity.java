/*
 * Lets the user submit an invitation code, then turns the server's reply into shared school and
 * class data before opening kid registration. commit() sends the request through BaseConfig, and
 * the reply arrives later in setCodeBean(), which fills the static fields of StaticData for the
 * next screen to read.
 */
package com.ixnonix.actvity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnonix.R;
import com.ixnonix.bean.ClassBean;
import com.ixnonix.bean.CodeBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;

import java.util.List;
import java.util.Map;

public class CodeActivity extends BaseActivity{

	private Context context = this;
	private EditText code_edt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_layout_view);
		setTitleText("邀请码");
		initView();
	}

	private void initView() {
		code_edt = (EditText)findViewById(R.id.code_edt);
	}
	
	/**
	 * Click handler bound from the layout; the input is trimmed, so input of only spaces shows the
	 * "enter an invitation code" toast and sends nothing.
	 */
	public void commit(View view){
		String code = code_edt.getText().toString().trim();
		if(Utils.isNotEmpty(code)){
			BaseConfig.setVerificateInviCodeRequest(context,queue,code);
		}else{
			showToast(context,"请输入邀请码");
		}
	}

	/**
	 * Any toast still showing is cancelled first, so quick messages replace each other instead of
	 * queueing.
	 */
	public void showToast(Context context,String message){
		if(toast!=null){
			toast.cancel();
		}
		toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	public void setCodeBean(CodeBean codeBean){
		ConfigControl.setConfigControl(context, codeBean.getResult());
		// The check passes when the description equals "成功" or is a part of it, not when it merely
		// contains it.
		if(codeBean!=null && "成功".contains(codeBean.getDescription())){
			Map<String,Object> map = codeBean.getData();
			String schoolname = String.valueOf(map.get("schoolname"));
			String schoolid = String.valueOf(map.get("schoolid"));
			List<Map<String, String>> classesList = (List<Map<String, String>>)map.get("classeslist");
			if(Utils.isNotEmpty(schoolid)){
				// The id may come as a decimal string such as "12.0", so it is parsed as a double
				// and truncated to the long 12.
				Double  s = Double.parseDouble(schoolid);
				StaticData.school_id = s.longValue();
			}
			if(Utils.isNotEmpty(schoolname)){
				StaticData.school_name = schoolname;
			}
			if (null != classesList && classesList.size() > 0) {
				// The old class list is cleared only when the reply carries at least one class, so
				// an empty list keeps the previous classes.
				StaticData.classList.clear();
				for (Map<String, String> map2 : classesList) {
					ClassBean bean = new ClassBean();
					// Whatever the locals are called, each ClassBean gets its id from the
					// "classid" key and its name from the "classname" key.
					String classnamel = String.valueOf(map2.get("classid"));
					String classid = String.valueOf(map2.get("classname"));
					bean.setClassId(classnamel);
					bean.setClassName(classid);
					StaticData.classList.add(bean);
				}
			}
			Utils.startActivity(context, KidRegisterActivity.class);
		}else{
			showToast(context, codeBean.getDescription());
		}
		// The loading dialog is closed on both branches.
		BaseConfig.cancelDialog();
	}
}
