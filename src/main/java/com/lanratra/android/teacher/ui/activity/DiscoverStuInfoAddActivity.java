/*
 * Collects a new student's name and gender, plus a parent's phone, name and relation, then posts
 * them to the current school's students endpoint. Gender and relation are chosen on picker screens
 * opened with startActivityForResult, and onActivityResult writes each reply back into its text
 * field. Tapping the title bar's right text runs proc_add. It checks the fields in a fixed order
 * and stops at the first failure with a toast. On server success it returns result code 258 and
 * closes. The school and class ids come from the user that prev reads once from the application.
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

public class DiscoverStuInfoAddActivity extends UBaseActivity implements IConfig, MyKidConfig {
	/**
	 * Request codes for the relation and gender pickers. onActivityResult tells the two replies
	 * apart by these values, so they must stay distinct.
	 */
	public static final int RELATION = 2166;
	public static final int GENDER = 1893;
	
	private static final Logger logger = LoggerFactory
			.getLogger(DiscoverStuInfoAddActivity.class);
	
	private EditText et_child_name;
	private TextView et_gender;
	private EditText et_phone;
	private EditText et_name;
	private EditText et_relation;
	
	private View ll_info_gender;
	private View ll_info_relation;
	
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	/**
	 * User snapshot taken once in prev. It may be null, and proc_add checks for that before
	 * building any request.
	 */
	private User m_user;
	
	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);

		// The edit screen uses the same layout, so both screens look up the same view ids.
		init(R.layout.activity_discover_stu_manager_info_edit);

		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();
	}

	@Override
	public void bind() {
		// Needs find to have run first, otherwise these row views are null. Each call makes a new
		// Listener, but the instances hold no state, so they behave the same.
		ll_info_gender.setOnClickListener(new Listener());
		ll_info_relation.setOnClickListener(new Listener());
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

		// The left image and left text both route to Listener, whose switch finishes the activity
		// for either id.
		setLeftImage(R.drawable.ic_main_title_back, new Listener());
		setLeftTitle(getString(R.string.label_action_mainbar_back),
				new Listener());

		setRightTitle(getString(R.string.discover_stu_manager_edit),
				new Listener());
		setRightTitle(getString(R.string.discover_stu_manager_edit_finish),
				new Listener());

		setCenterTitle(R.string.discover_stu_manager_title_edit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply that carries data updates a field. A cancelled picker leaves the
		// current text unchanged.
		if (requestCode == DiscoverStuInfoAddActivity.RELATION && Activity.RESULT_OK == resultCode) {
			if (null != data) {
				String relation = data.getStringExtra("relation");
				logger.info("relation="+relation);
				et_relation.setText(relation);
			}
		}else if (requestCode == DiscoverStuInfoAddActivity.GENDER && Activity.RESULT_OK == resultCode) {
			if (null != data) {
				String gender = data.getStringExtra("gender");
				et_gender.setText(gender);
			}
		}
	}

	/**
	 * Dispatches clicks by view id. Any id not listed falls to the empty default and is ignored.
	 */
	class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.ll_info_gender:
			{
				DiscoverStuInfoAddActivity.this.proc_choose_gender();
			}break;
			case R.id.ll_info_relation:
			{
				DiscoverStuInfoAddActivity.this.proc_choose_relation();
			}break;
			case R.id.main_title_bar_left_txt:
			case R.id.main_title_bar_left_btn:
			{
				DiscoverStuInfoAddActivity.this.finish();
			}break;
			case R.id.main_title_bar_right_txt:
			{
				DiscoverStuInfoAddActivity.this.proc_add();
			}break;
			default:
			{
				
			}
			};
		}
	}
	
	private void proc_choose_gender(){
		logger.info("选择性别");
		// Passes the current text so the picker receives the present choice. The reply returns
		// under the GENDER request code.
		Intent intent = new Intent(DiscoverStuInfoAddActivity.this,DiscoverChooseGenderActivity.class);
		String gender = et_gender.getText().toString();
		intent.putExtra("gender", gender);
		startActivityForResult(intent, DiscoverStuInfoAddActivity.GENDER);
	}
	
	public void proc_choose_relation(){
		Intent intent = new Intent(DiscoverStuInfoAddActivity.this,DiscoverChooseRelationActivity.class);
		String relation = et_relation.getText().toString();
		intent.putExtra("relation", relation);
		startActivityForResult(intent, DiscoverStuInfoAddActivity.RELATION);
	}
	
	public void proc_add(){
		logger.info("proc_add");
		
		// All inputs are trimmed, so whitespace-only entries count as empty and the length checks
		// see only the inner text.
		final String childName = et_child_name.getText().toString().trim();
		final String childGender = et_gender.getText().toString().trim();
		final String paraentPhone = et_phone.getText().toString().trim();
		final String parentName = et_name.getText().toString().trim();
		final String cpRelation = et_relation.getText().toString().trim();
		
		// Checks run in order, and the first failure shows its toast and focuses a field, so one
		// tap shows at most one message. Example: a one-character child name with an empty phone
		// reports only the name-length rule.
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
		}else{
			// A null user yields 0. Any school id that is not positive sends control to the error
			// toast instead of a request.
			long schoolId = null != m_user ? m_user.getLastSchoolId() : 0;
			if(null != m_user && schoolId > 0){
				StringBuilder builder = new StringBuilder();
				// Example: school id 12 gives the base URL followed by /nsm/schools/12/students.
				builder.append(m_application.getApisServerURL()).
				append("/nsm/schools/").append(schoolId).append("/students");
				String url = builder.toString();
				
				SmartParams params = new SmartParams();
				params.put("classid", m_user.getLastClassId());
				params.put("relation", cpRelation);
				params.put("parentname", parentName);
				params.put("parentphone", paraentPhone);
				params.put("studentname", childName);
				
				// Picker text maps to server values: 男 becomes male, 女 becomes female, and
				// anything else becomes unknown.
				String gen = "unknown";
				if("男".equals(childGender))gen="male";
				else if("女".equals(childGender))gen="female";
				params.put("studentgender", gen);
				
				// Result.class is passed as the payload type handed to the callback's onSuccess.
				m_smartclient.post(url, params, new SmartCallback<Result>() {
					@Override
					public void onFailure(int statusCode, String errorMsg) {
						logger.info("onFailure");
						// On failure the screen stays open with its input intact, so the user can
						// tap submit again.
						Toast.makeText(DiscoverStuInfoAddActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
						UIProgressUtil.cancelProgress();
					}

					@Override
					public void onSuccess(int statusCode, Result t) {
						UIProgressUtil.cancelProgress();
						logger.info("onSuccess");
						Toast.makeText(DiscoverStuInfoAddActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
						
						Intent intent = new Intent(DiscoverStuInfoAddActivity.this, DiscoverStuManagerActivity.class);
						// The caller receives result code 258 with an intent naming
						// DiscoverStuManagerActivity. setResult must come before finish for the
						// result to be delivered.
						setResult(258, intent);
						finish();
					}
				}, Result.class);
			}else{
				Toast.makeText(this, "请求参数不合法", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
