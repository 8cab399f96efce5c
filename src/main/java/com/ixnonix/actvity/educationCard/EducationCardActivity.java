/*
 * Identity check screen for the education card. The user picks 孩子 or 老师 in a full-screen popup and
 * types an ID number. submitRequest then validates the number and queries the info endpoint for
 * that identity. If a record parses, it copies the fields into CheckResultActivity's and the basic
 * info screens' statics and opens CheckResultActivity. Otherwise UpdateInfo queries a second
 * endpoint and opens StudentEdit2Activity with the returned id. pub_idNumber keeps the submitted
 * number for InformActivity.
 */
package com.ixnonix.actvity.educationCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.bean.StuInformationsBean;
import com.ixnonix.bean.TeacherInformationsBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.IDCard;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class EducationCardActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * btn_stu, btn_tea and id_cancel belong to the popup and stay null until PopupMenu inflates
	 * it. onClick only sees their ids after that.
	 */
	private TextView tv_left, btn_stu, btn_tea, id_cancel, identitys, txt_sfzh;
	private PopupWindow popupIdentity;
	private InputMethodManager imm;
	private String mId;
	/**
	 * The last ID number submitted here. submitRequest clears EduCardAddActivity.pub_idNumber at
	 * the same moment, so InformActivity uses this one.
	 */
	public static String pub_idNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initView() {
		SetBodyView(R.layout.activity_education1, "身份认证", false);
		SetHeadLeftText("");
		SetOnClickHeadLeft(this);

		txt_sfzh = (TextView) findViewById(R.id.txt_sfzh);

		tv_left = (TextView) findViewById(R.id.tv_left);

		// sfrz_qr1 is the confirm button that starts submitRequest.
		findViewById(R.id.sfrz_qr1).setOnClickListener(this);
		
		identitys = (TextView) findViewById(R.id.identitys);
		identitys.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			startActivity(new Intent(this, CheckResultActivity.class));
			finish();
			break;
		case R.id.identitys:
			imm.hideSoftInputFromWindow(txt_sfzh.getWindowToken(), 0); // 强制隐藏键盘
			PopupMenu();
			break;
		case R.id.sfrz_qr1:
			submitRequest();
			break;
		case R.id.id_cancel:
			popupIdentity.dismiss();
			break;
		case R.id.btn_tea:
			popupIdentity.dismiss();
			// submitRequest and UpdateInfo compare this label text to choose the endpoint, so it
			// must be exactly 孩子 or 老师.
			identitys.setText("老师");
			btn_tea.setTextColor(R.color.BaseColor);
			break;
		case R.id.btn_stu:
			popupIdentity.dismiss();
			identitys.setText("孩子");
			btn_stu.setTextColor(R.color.BaseColor);
			break;
		}
	}

	/**
	 * Unlike CheckResultActivity, this inflates and builds a fresh popup on every call. Earlier
	 * popup views are replaced, and the button fields point at the newest ones.
	 */
	private void PopupMenu() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(CheckResultActivity.LAYOUT_INFLATER_SERVICE);
		View mView = layoutInflater.inflate(R.layout.identity_flag, null);

		btn_tea = (TextView) mView.findViewById(R.id.btn_tea);
		btn_stu = (TextView) mView.findViewById(R.id.btn_stu);
		id_cancel = (TextView) mView.findViewById(R.id.id_cancel);
		btn_tea.setText("老师");
		btn_stu.setText("孩子");
		btn_tea.setOnClickListener(this);
		btn_stu.setOnClickListener(this);
		id_cancel.setOnClickListener(this);
		// Width and height come from the display metrics in pixels, so the popup covers the whole
		// screen.
		popupIdentity = new PopupWindow(mView, this.getApplicationContext()
				.getResources().getDisplayMetrics().widthPixels,
				this.getApplicationContext().getResources()
						.getDisplayMetrics().heightPixels, true);
		popupIdentity.setBackgroundDrawable(new BitmapDrawable());
		popupIdentity.setFocusable(true);
		popupIdentity.setOutsideTouchable(true);
		popupIdentity.update();
		// With showAtLocation, btn_stu only supplies the window token. Gravity.BOTTOM places the
		// popup against the bottom edge.
		popupIdentity.showAtLocation(btn_stu, Gravity.BOTTOM, 0, 0);

	}

	public void submitRequest() {
		// Trimming keeps stray spaces from failing validation. A non-empty result from
		// IDCard.IDCardValidate is shown as the message and stops the submit; only an empty result
		// lets it continue.
		mId = txt_sfzh.getText().toString().trim();
		if (mId != null && !IDCard.IDCardValidate(mId).equals("")) {
			Toast.makeText(this, IDCard.IDCardValidate(mId), Toast.LENGTH_SHORT).show();
			return;
		}
		// Stored before the request is sent, so it holds the number even if the lookup later
		// fails.
		pub_idNumber = mId;
		EduCardAddActivity.pub_idNumber = null;
		
		String strUrl = null;
		// The chosen identity picks the info endpoint. It is also stored as
		// CheckResultActivity.flagmType, which that screen's basic info button reads.
		if (identitys.getText().equals("孩子")) {
			CheckResultActivity.flagmType = "孩子";
			strUrl = BaseConfig.EDUCATION_CARD_IPSERVICE + BaseConfig.INFO_STUDENT_IP + "?idNumber="+ mId;
		}else if(identitys.getText().equals("老师")){
			CheckResultActivity.flagmType = "老师";
			strUrl = BaseConfig.EDUCATION_CARD_IPSERVICE + BaseConfig.INFO_TEACHER_IP + "?idNumber="+ mId;
		}
		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

								Log.d("SUCCECT_COMMENT_POST-------------",
										"response -> " + response.toString());
								String mResponse = response.toString();
								// Both parsers run on the same reply. The student bean is checked
								// first, so a reply that yields both is treated as a student.
								StuInformationsBean stuBean = ParseJson
										.getStuInfos(mResponse);
								TeacherInformationsBean teaBean = ParseJson
										.getTeacherInfos(mResponse);
								// The fields are copied into CheckResultActivity's statics before
								// starting it, because its onCreate reads them straight away. The
								// whole bean also goes to the matching basic info screen.
								if (stuBean != null) {
									CheckResultActivity.State = stuBean.getState();
									CheckResultActivity.mCardName = stuBean.getName();
									CheckResultActivity.mCardSex = stuBean.getGender();
									CheckResultActivity.mCardNumber = stuBean.getEduCard();
									BasicInfoStudentActivity.stuInfoBean = stuBean;
									startActivity(new Intent(EducationCardActivity.this,
											CheckResultActivity.class));
								} else if (teaBean != null) {
									CheckResultActivity.State = teaBean.getState();
									CheckResultActivity.mCardName = teaBean.getName();
									CheckResultActivity.mCardSex = teaBean.getGender();
									CheckResultActivity.mCardNumber = teaBean.getEduCard();
									BasicInfoTeacherActivity.teachInfoBean = teaBean;
									startActivity(new Intent(EducationCardActivity.this,
											CheckResultActivity.class));
								} else {

									// Neither parser returned a bean, so the second lookup in
									// UpdateInfo decides where to go next.
									UpdateInfo();
								}

								BaseConfig.cancelDialog();
							
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
						Toast.makeText(EducationCardActivity.this, "请求失败,请重试！",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);

				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();

	}

	/**
	 * Second lookup, using the same mId against the edit endpoints. It sets
	 * StudentEdit2Activity.oType from the label and StudentEdit2Activity.Uid from the returned
	 * bean's id before opening that screen. If neither bean parses, it only shows a failure toast.
	 */
	public void UpdateInfo() {
		String strUrl = null;
		if (identitys.getText().equals("孩子")) {
			StudentEdit2Activity.oType = "孩子";
			strUrl = BaseConfig.EDUCATION_CARD_IPSERVICE + BaseConfig.EDUCATION_STUDENT_IP + "?idNumber="+ mId;
		}else if(identitys.getText().equals("老师")){
			StudentEdit2Activity.oType = "老师";
			strUrl = BaseConfig.EDUCATION_CARD_IPSERVICE + BaseConfig.EDUCATION_TEACHER_IP + "?idNumber="+ mId;
		}
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

								Log.d("SUCCECT_COMMENT_POST-------------",
										"response -> " + response.toString());
								String mResponse = response.toString();
								StuInformationsBean stuBean = ParseJson
										.getStuInfos(mResponse);
								TeacherInformationsBean teaBean = ParseJson
										.getTeacherInfos(mResponse);
								
								// Same order as in submitRequest: a reply that parses as a student
								// wins over a teacher.
								if (stuBean != null) {
									StudentEdit2Activity.Uid = stuBean.getId();
									
									startActivity(new Intent(EducationCardActivity.this,StudentEdit2Activity.class));

								} else if (teaBean != null) {
									StudentEdit2Activity.Uid = teaBean.getId();
									
									startActivity(new Intent(EducationCardActivity.this,StudentEdit2Activity.class));
								} else {
									Toast.makeText(EducationCardActivity.this, "请求失败,请重试！",Toast.LENGTH_SHORT).show();
								}

								BaseConfig.cancelDialog();
							
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
						Toast.makeText(EducationCardActivity.this, "请求失败,请重试！",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);

				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();

	}

}
