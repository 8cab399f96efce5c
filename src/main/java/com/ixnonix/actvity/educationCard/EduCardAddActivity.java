/*
 * Identity verification screen: the user types an ID number, picks 孩子 or 老师 from a full-screen
 * popup, and submitRequest checks the number and looks it up on the server. A student or teacher
 * record found in the reply is copied into public static fields of CheckResultActivity and the
 * basic-info activities before CheckResultActivity opens. If neither record parses, UpdateInfo
 * queries a second endpoint and passes the record id to StudentEdit2Activity. Data moves between
 * screens only through these static fields, so each field is set before its startActivity call.
 * Both requests send JSON Accept and token Authorization headers and show a progress dialog that
 * every callback cancels.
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

/**
 * 新增学员页面
 */
@SuppressLint("ResourceAsColor")
public class EduCardAddActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * btn_tea, btn_stu and id_cancel are rebound each time PopupMenu inflates a new popup; onClick
	 * reaches their cases only from views inside that popup.
	 */
	private TextView btn_stu, id_cancel, txt_sfzh, btn_tea;
	private InputMethodManager imm;
	private PopupWindow popupIdentity;
	/**
	 * Public static, so the last accepted ID number outlives this instance and can be read from
	 * other classes.
	 */
	public static String pub_idNumber;
	private TextView identitys;
	/**
	 * Trimmed ID from the latest submitRequest; UpdateInfo reuses it rather than reading the text
	 * field again.
	 */
	private String mId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Only used in onClick, to hide the keyboard before the identity popup opens.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initView() {
		SetBodyView(R.layout.activity_education1, "身份认证", false);
		SetHeadLeftText("");
		SetOnClickHeadLeft(this);
		txt_sfzh = (TextView) findViewById(R.id.txt_sfzh);
		findViewById(R.id.sfrz_qr1).setOnClickListener(this);
		identitys = (TextView) findViewById(R.id.identitys);
		identitys.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel goes to CheckResultActivity and finishes this screen, so Back does not return
		// here.
		case R.id.tv_left: // 点击取消
			startActivity(new Intent(EduCardAddActivity.this,
					CheckResultActivity.class));
			finish();
			break;
		case R.id.sfrz_qr1: // 点击认证
			submitRequest();
			break;
		case R.id.identitys: // 点击身份下拉框,点击后弹出PopupWindows
			// Hiding the keyboard first keeps it from covering the bottom-anchored popup.
			imm.hideSoftInputFromWindow(txt_sfzh.getWindowToken(), 0);
			PopupMenu();
			break;
		case R.id.id_cancel:
			// popupIdentity is created in PopupMenu, and this case only fires from a view inside
			// it.
			popupIdentity.dismiss();
			break;
		case R.id.btn_tea:
			popupIdentity.dismiss();
			// The label text set here is exactly what submitRequest and UpdateInfo compare to
			// choose an endpoint.
			identitys.setText("老师");
			btn_tea.setTextColor(R.color.BaseColor);
			break;
		case R.id.btn_stu:
			popupIdentity.dismiss();
			identitys.setText("孩子");
			btn_stu.setTextColor(R.color.BaseColor);
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出身份标识Popup
	 */
	private void PopupMenu() {
		View mView = ((LayoutInflater) getSystemService("layout_inflater"))
				.inflate(R.layout.identity_flag, null);
		btn_tea = (TextView) mView.findViewById(R.id.btn_tea);
		btn_stu = (TextView) mView.findViewById(R.id.btn_stu);
		id_cancel = (TextView) mView.findViewById(R.id.id_cancel);
		btn_tea.setText("老师");
		btn_stu.setText("孩子");
		btn_tea.setOnClickListener(this);
		btn_stu.setOnClickListener(this);
		id_cancel.setOnClickListener(this);
		// Full display width and height; the last argument makes the popup focusable, so it takes
		// touches and the Back key.
		popupIdentity = new PopupWindow(mView,
				getApplicationContext().getResources().getDisplayMetrics().widthPixels,
				getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		// On older Android versions a background drawable is needed for outside touches and Back
		// to dismiss the popup.
		popupIdentity.setBackgroundDrawable(new BitmapDrawable());
		popupIdentity.setFocusable(true);
		popupIdentity.setOutsideTouchable(true);
		popupIdentity.update();
		popupIdentity.showAtLocation(btn_stu, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 请求申请
	 */
	public void submitRequest() {
		mId = txt_sfzh.getText().toString().trim();
		// IDCardValidate returns an empty string for a valid number and an error message
		// otherwise; a non-empty result is toasted and no request is sent.
		if (mId != null && !IDCard.IDCardValidate(mId).equals("")) {
			Toast.makeText(
					EduCardAddActivity.this,
					IDCard.IDCardValidate(mId),
					Toast.LENGTH_SHORT)
					.show();
		} else {
			pub_idNumber = mId;
			EducationCardActivity.pub_idNumber = null;
			String url = null;
			// Only these two labels set a URL and flagmType; the same label text is checked again
			// in UpdateInfo.
			if (identitys.getText().equals("孩子")) {
				CheckResultActivity.flagmType = "孩子";
				url = StaticData.BASE_URL+BaseConfig.INFO_STUDENT_IP+"?idNumber="+mId;
			} else if (identitys.getText().equals("老师")) {
				CheckResultActivity.flagmType = "老师";
				url = StaticData.BASE_URL+BaseConfig.INFO_TEACHER_IP+"?idNumber="+mId;
			}
			BaseConfig.showDialog(context);
			Utf8StringRequest mStringRequest = new Utf8StringRequest(
					url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.d("SUCCECT_COMMENT_POST-------------","response -> " + response.toString());
							String mResponse = response.toString();
							// The reply is parsed both ways and the student check runs first, so
							// if both parse, the student branch wins.
							StuInformationsBean stuBean = ParseJson.getStuInfos(mResponse);
							TeacherInformationsBean teaBean = ParseJson.getTeacherInfos(mResponse);
							if (stuBean != null) {
								CheckResultActivity.State = stuBean.getState();
								CheckResultActivity.mCardName = stuBean.getName();
								CheckResultActivity.mCardSex =stuBean.getGender();
								CheckResultActivity.mCardNumber =stuBean.getEduCard();
								BasicInfoStudentActivity.stuInfoBean = stuBean;
								startActivity(new Intent(EduCardAddActivity.this,CheckResultActivity.class));
							}else if(teaBean!=null){
								CheckResultActivity.State = teaBean.getState();
								CheckResultActivity.mCardName = teaBean.getName();
								CheckResultActivity.mCardSex = teaBean.getGender();
								CheckResultActivity.mCardNumber = teaBean.getEduCard();
								BasicInfoTeacherActivity.teachInfoBean = teaBean;
								startActivity(new Intent(EduCardAddActivity.this,CheckResultActivity.class));
							}else{
								// Neither record parsed, so a second lookup is made against the
								// EDUCATION endpoints.
								UpdateInfo();
							}
							// Runs after every branch, so the dialog closes whether or not a
							// screen was started.
							BaseConfig.cancelDialog();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("setmListRequest-------------",error.getMessage(), error);
							BaseConfig.cancelDialog();
							Toast.makeText(EduCardAddActivity.this, "请求失败,请重试！",Toast.LENGTH_SHORT).show();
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

	//查询是否在替换
	public void UpdateInfo(){
		// The second lookup uses the same mId and label as submitRequest; oType tells
		// StudentEdit2Activity which identity was chosen.
		String url = null;
		if (identitys.getText().equals("孩子")) {
			StudentEdit2Activity.oType = "孩子";
			url = StaticData.BASE_URL+BaseConfig.EDUCATION_STUDENT_IP+"?idNumber="+mId;
		} else if (identitys.getText().equals("老师")) {
			StudentEdit2Activity.oType = "老师";
			url = StaticData.BASE_URL+BaseConfig.EDUCATION_TEACHER_IP+"?idNumber="+mId;
		}
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("SUCCECT_COMMENT_POST-------------","response -> " + response.toString());
						String mResponse = response.toString();
						StuInformationsBean stuBean = ParseJson.getStuInfos(mResponse);
						TeacherInformationsBean teaBean = ParseJson.getTeacherInfos(mResponse);
						// On a hit of either type, only the ID number and the record id are handed
						// over through static fields; a reply with no record shows the failure
						// toast.
						if (stuBean != null) {
							StudentEdit2Activity.idNumber = mId;
							StudentEdit2Activity.Uid=stuBean.getId();
							startActivity(new Intent(EduCardAddActivity.this,
									StudentEdit2Activity.class));
						}else if(teaBean!=null){
							StudentEdit2Activity.idNumber = mId;
							StudentEdit2Activity.Uid = teaBean.getId();
							startActivity(new Intent(EduCardAddActivity.this,
									StudentEdit2Activity.class));
						}else{
							Toast.makeText(EduCardAddActivity.this, "请求失败,请重试！",Toast.LENGTH_SHORT).show();
						}
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------",error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(EduCardAddActivity.this, "请求失败,请重试！",Toast.LENGTH_SHORT).show();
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
