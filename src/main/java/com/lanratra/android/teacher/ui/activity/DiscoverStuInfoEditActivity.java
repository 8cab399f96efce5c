/*
 * Edits an existing student record. prev reads the student id and current values from the starting
 * intent, rend copies the values into the form, and proc_edit posts the form to that student's
 * URL. It shares the add screen's layout, picker request codes, validation order and gender
 * mapping. It differs in these ways: the student id is appended to the URL, the gender text itself
 * also opens the picker, a toast appears when either picker opens, and success returns result code
 * 257 carrying stuId. A single listener instance serves every click.
 */
package com.lanratra.android.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonix.R;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.StringUtil;
import com.lanratra.android.teacher.util.UIProgressUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoverStuInfoEditActivity extends UBaseActivity implements IConfig, MyKidConfig {
	public static final int RELATION = 2166;
	public static final int GENDER = 1893;
	
	private static final Logger logger = LoggerFactory
			.getLogger(DiscoverStuInfoEditActivity.class);
	
	private EditText et_child_name;
	private TextView et_gender;
	private EditText et_phone;
	private EditText et_name;
	private EditText et_relation;
	
	private View ll_info_gender;
	private View ll_info_relation;
	
	
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;
	
	/**
	 * Stays 0 when the intent lacks stuId, and proc_edit refuses to post unless it is positive.
	 */
	private long  stuId = 0;
	private String gender = "";
	private String phone = "";
	private String realName = "";
	private String paraentName = "";
	private String relation = "";
	
	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);

		init(R.layout.activity_discover_stu_manager_info_edit);
		
		Intent intent = getIntent();
		// Keys must match those the starting screen puts in the intent. A missing string extra
		// yields null, which replaces the empty-string defaults above.
		stuId = intent.getLongExtra("stuId", 0);
		gender = intent.getStringExtra("gender");
		phone = intent.getStringExtra("phone");
		realName = intent.getStringExtra("realName");
		paraentName = intent.getStringExtra("paraentName");
		relation = intent.getStringExtra("relation");

		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();
	}

	@Override
	public void bind() {
		// Both the gender row and the gender text open the gender picker. Relation opens only from
		// its row.
		ll_info_gender.setOnClickListener(listener);
		et_gender.setOnClickListener(listener);
		ll_info_relation.setOnClickListener(listener);
	}

	@Override
	public void destroy() {
		logger.info("destroy");
	}

	@Override
	public void find() {
		et_child_name = (EditText) findViewById(R.id.et_child_name);
		et_gender = (TextView) findViewById(R.id.et_gender);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_name = (EditText) findViewById(R.id.et_name);
		et_relation = (EditText) findViewById(R.id.et_relation);
		
		ll_info_gender = (View)findViewById(R.id.ll_info_gender);
		ll_info_relation = (View)findViewById(R.id.ll_info_relation);
	}

	@Override
	public void post() {

	}

	@Override
	public void rend() {
		showTitleBar(true);

		setLeftImage(R.drawable.ic_main_title_back, listener);
		setLeftTitle(getString(R.string.label_action_mainbar_back),
				listener);

		setRightTitle(getString(R.string.discover_stu_manager_edit),
				listener);
		setRightTitle(getString(R.string.discover_stu_manager_edit_finish),
				listener);

		setCenterTitle(R.string.discover_stu_manager_title_edit);
		
		// Prefills the form from the values read in prev, so submitting without changes resends
		// the stored values, trimmed.
		et_child_name.setText(realName);
		et_gender.setText(gender);
		et_name.setText(paraentName);
		et_phone.setText(phone);
		et_relation.setText(relation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker replies overwrite the prefilled text only on RESULT_OK with non-null data.
		if (requestCode == DiscoverStuInfoEditActivity.RELATION && Activity.RESULT_OK == resultCode) {
			if (null != data) {
				String relation = data.getStringExtra("relation");
				logger.info("relation="+relation);
				et_relation.setText(relation);
			}
		}else if (requestCode == DiscoverStuInfoEditActivity.GENDER && Activity.RESULT_OK == resultCode) {
			if (null != data) {
				String gender = data.getStringExtra("gender");
				et_gender.setText(gender);
			}
		}
	}

	/**
	 * This field initializer runs when the activity is constructed, so the listener exists before
	 * bind and rend hand it to views.
	 */
	View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.ll_info_gender:
			case R.id.et_gender:
			{
				DiscoverStuInfoEditActivity.this.proc_choose_gender();
			}break;
			case R.id.ll_info_relation:
			{
				DiscoverStuInfoEditActivity.this.proc_choose_relation();
			}break;
			case R.id.main_title_bar_left_txt:
			case R.id.main_title_bar_left_btn:
			{
				DiscoverStuInfoEditActivity.this.finish();
			}break;
			// The right title text submits the edit.
			case R.id.main_title_bar_right_txt:
			{
				DiscoverStuInfoEditActivity.this.proc_edit();
			}break;
			default:
			{
				
			}
			};
		}
	};
	
	private void proc_choose_gender(){
		logger.info("选择性别");
		// Unlike the add screen, each picker launch also shows a short toast.
		Toast.makeText(this, "选择性别", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(DiscoverStuInfoEditActivity.this,DiscoverChooseGenderActivity.class);
		String gender = et_gender.getText().toString();
		intent.putExtra("gender", gender);
		startActivityForResult(intent, DiscoverStuInfoEditActivity.GENDER);
	}
	
	public void proc_choose_relation(){
		Toast.makeText(this, "选择关系", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(DiscoverStuInfoEditActivity.this,DiscoverChooseRelationActivity.class);
		String relation = et_relation.getText().toString();
		intent.putExtra("relation", relation);
		startActivityForResult(intent, DiscoverStuInfoEditActivity.RELATION);
	}
	
	public void proc_edit(){
		logger.info("proc_edit");
		// Inputs are trimmed, so whitespace-only entries fail the empty checks.
		final String childName = et_child_name.getText().toString().trim();
		final String childGender = et_gender.getText().toString().trim();
		final String paraentPhone = et_phone.getText().toString().trim();
		final String parentName = et_name.getText().toString().trim();
		final String cpRelation = et_relation.getText().toString().trim();
		
		// Same ordered checks as the add screen. The first failing rule shows its toast, focuses a
		// field and ends the method without a request.
		if(StringUtil.isNullOrEmpty(childName)){
			Toast.makeText(this, "小孩姓名不能为空", Toast.LENGTH_SHORT).show();
			et_child_name.requestFocus();
		}else if(childName.length() < 2){
			Toast.makeText(this, "学生姓名不能少于2个字符", Toast.LENGTH_SHORT).show();
			et_child_name.requestFocus();
		}else if(StringUtil.isNullOrEmpty(childGender)){
			Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
			et_child_name.requestFocus();
		}else if(StringUtil.isNullOrEmpty(paraentPhone)){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			et_phone.requestFocus();
		}else if(paraentPhone.length() != 11){
			Toast.makeText(this, "手机号不合法", Toast.LENGTH_SHORT).show();
			et_phone.requestFocus();
		}else if(StringUtil.isNullOrEmpty(parentName)){
			Toast.makeText(this, "家长姓名不能为空", Toast.LENGTH_SHORT).show();
			et_name.requestFocus();
		}else if(parentName.length() < 2){
			Toast.makeText(this, "家长姓名不能少于2个字符", Toast.LENGTH_SHORT).show();
			et_name.requestFocus();
		}else if(StringUtil.isNullOrEmpty(cpRelation)){
			Toast.makeText(this, "请选择关系", Toast.LENGTH_SHORT).show();
			et_relation.requestFocus();
		}else if(null != m_user && m_user.getLastSchoolId() > 0 && stuId > 0){
			StringBuilder builder = new StringBuilder();
			builder.append(m_application.getApisServerURL()).
			append("/nsm/schools/").append(m_user.getLastSchoolId()).append("/students/").append(stuId);
			String url = builder.toString();
			
			SmartParams params = new SmartParams();
			// The class id comes from the logged-in user, not from the intent.
			params.put("classid", m_user.getLastClassId());
			params.put("relation", cpRelation);
			params.put("parentname", parentName);
			params.put("parentphone", paraentPhone);
			params.put("studentname", childName);
			
			// 男 maps to male and 女 to female. Any other picker text is sent as unknown.
			String gen = "unknown";
			if("男".equals(childGender))gen="male";
			else if("女".equals(childGender))gen="female";
			params.put("studentgender", gen);
			
			m_smartclient.post(url, params, new SmartCallback<Result>() {
				@Override
				public void onFailure(int statusCode, String errorMsg) {
					logger.info("onFailure");
					// On failure the screen stays open with the form intact, ready for another
					// submit.
					Toast.makeText(DiscoverStuInfoEditActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
					UIProgressUtil.cancelProgress();
				}

				@Override
				public void onSuccess(int statusCode, Result t) {
					UIProgressUtil.cancelProgress();
					logger.info("onSuccess");
					
					Intent intent = new Intent(DiscoverStuInfoEditActivity.this, DiscoverStuInfoActivity.class);
					// The caller gets result code 257 with the edited stuId attached. setResult
					// precedes finish so the result is delivered.
					intent.putExtra("stuId", stuId);
					setResult(257, intent);
					finish();
				}
			}, Result.class);
		}else{
			Toast.makeText(this, "请求参数不合法", Toast.LENGTH_SHORT).show();
		}
	}
}
