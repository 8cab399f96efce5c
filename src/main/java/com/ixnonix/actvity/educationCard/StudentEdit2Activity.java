/*
 * Second step of entering a child's or teacher's personal details: name, gender, birth date, phone
 * and e-mail. The caller sets the static oType and Uid before starting it; oType picks both the
 * server endpoint and the next screen. Gender is chosen from a full-screen popup whose buttons
 * feed the same onClick as the page. The birth date comes from a managed DatePickerDialog whose
 * listener writes mYear, mMonth and mDay and refreshes the label. submitRequest checks the phone
 * number, builds a query URL from the fields and sends it with token headers, and on status "0" it
 * hands Uid to the next activity.
 */
package com.ixnonix.actvity.educationCard;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.UseToolsUtil;
import com.ixnonix.utils.Utf8StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class StudentEdit2Activity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * submitRequest compares this with 孩子 (student endpoint, then StudentEdit3Activity) and 老师
	 * (teacher endpoint, then TeacherEdit2Activity).
	 */
	public static String oType;
	/**
	 * Uid is sent as the uid query parameter and, on success, is copied into the next activity's
	 * static Uid.
	 */
	public static String Uid, idNumber;
	private EditText phone_txt;
	private EditText mail_txt;

	/**
	 * Gender code sent to the server: empty until a choice is made, then "0" for 男 or "1" for 女.
	 */
	String int_sex = "";
	private TextView btn_tea;
	private TextView btn_stu;
	private TextView id_cancel;
	private TextView birthday_stu;// 出生年月，生日
	private TextView xz_sex;// 性别
	private EditText xz_name;

	  private InputMethodManager imm;
	  
	/**
	 * 选择身份
	 */
	private PopupWindow popupIdentity;
	
	  /**
	   * Selected birth date; mMonth is zero-based as Calendar and DatePicker give it, so it is
	   * displayed as mMonth+1.
	   */
	  private int mYear;
	  private int mMonth;
	  private int mDay;
	  
	  private static final int DATE_DIALOG_ID = 1;
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		
		// onClick uses imm to hide the keyboard; it is assigned here, before any click can reach
		// onClick.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		//日期
		  final Calendar c = Calendar.getInstance();
		  mYear = c.get(Calendar.YEAR);
		  mMonth = c.get(Calendar.MONTH);
		  mDay = c.get(Calendar.DAY_OF_MONTH);

		  //显示日期 
		  setDateTime();
	}

	 
	private void initView() {
		SetBodyView(R.layout.activity_education2, "个人信息", false);
		SetHeadLeftText("");
		SetOnClickHeadLeft(this);

		// 手机号
		phone_txt = (EditText) findViewById(R.id.phone_txt);
		mail_txt = (EditText) findViewById(R.id.mail_txt);

		birthday_stu = (TextView) findViewById(R.id.birthday_stu);// 出生日期

		xz_sex = (TextView)findViewById(R.id.xz_sex);//性别

		findViewById(R.id.sfrz_qr2).setOnClickListener(this);// 下一步
		findViewById(R.id.ll_sex).setOnClickListener(this);//性别
		findViewById(R.id.ll_birth).setOnClickListener(this);
		xz_name = (EditText)findViewById(R.id.xz_name);
	}

	@Override
	public void onClick(View v) {
		// Every click first hides the soft keyboard, using the name field's window token.
		imm.hideSoftInputFromWindow(xz_name.getWindowToken(), 0);//xz_name为输入框
		
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.ll_sex:// 性别
			PopupMenu();
			break;
		case R.id.ll_birth:// 出生年月
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.sfrz_qr2:// 下一步
			submitRequest();
			break;
		// This case and the two below come from the popup's buttons, which PopupMenu wires to this
		// listener; popupIdentity is only set after PopupMenu has run.
		case R.id.id_cancel:// 取消
			popupIdentity.dismiss();
			break;
		case R.id.btn_tea:// 男
			popupIdentity.dismiss();
			xz_sex.setText("男");
			int_sex = "0";
			btn_tea.setTextColor(R.color.BaseColor);
			break;
		case R.id.btn_stu:// 女
			popupIdentity.dismiss();
			xz_sex.setText("女");
			int_sex = "1";
			btn_stu.setTextColor(R.color.BaseColor);
			break;
		}
	}
	/**
	 * 选择性别弹出popupwindow
	 */	private void PopupMenu() {
			// A fresh popup is inflated on each call, so btn_tea, btn_stu and id_cancel point at
			// the views of the latest popup.
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View mView = (View) mLayoutInflater.inflate(
					R.layout.identity_flag, null);

			btn_tea = (TextView) mView.findViewById(R.id.btn_tea);
			btn_stu = (TextView) mView.findViewById(R.id.btn_stu);

			id_cancel = (TextView) mView.findViewById(R.id.id_cancel);
			
			btn_tea.setText("男");
			btn_stu.setText("女");
			
			btn_tea.setOnClickListener(this);
			btn_stu.setOnClickListener(this);
			id_cancel.setOnClickListener(this);

			int width = this.getApplicationContext().getResources()
					.getDisplayMetrics().widthPixels;
			int height = this.getApplicationContext().getResources()
					.getDisplayMetrics().heightPixels;

			// The popup covers the whole screen and takes focus; with a background drawable and
			// outside touch enabled, a touch outside it dismisses it.
			popupIdentity = new PopupWindow(mView, width, height, true);
			popupIdentity.setBackgroundDrawable(new BitmapDrawable());
			popupIdentity.setFocusable(true);
			popupIdentity.setOutsideTouchable(true);
			popupIdentity.update();

			// btn_stu only supplies a window token; Gravity.BOTTOM with zero offsets anchors the
			// popup to the bottom of the screen.
			popupIdentity.showAtLocation(btn_stu, Gravity.BOTTOM, 0, 0);
		}
	
	  private void setDateTime() {
		  final Calendar c = Calendar.getInstance();
		  mYear = c.get(Calendar.YEAR);
		  mMonth = c.get(Calendar.MONTH);
		  mDay = c.get(Calendar.DAY_OF_MONTH);
		  
		  updateDateDisplay();
		 }
		  
		  /**
		   * Formats yyyy-MM-dd with zero padding, for example mYear 1998, mMonth 2, mDay 5 gives
		   * "1998-03-05"; submitRequest sends this label text as birthday.
		   */
		  private void updateDateDisplay() {
			  birthday_stu.setText(
			             new StringBuilder()
			                     .append(mYear).append("-")
			                     .append((mMonth+1) < 10 ? "0"+(mMonth+1) : (mMonth+1)).append("-")
			                     .append((mDay < 10) ? "0" + mDay : mDay)
			                     );
			 }

			 /**
			  * Runs when the user confirms a date; it stores the date and refreshes the label, so
			  * the submitted birthday follows the choice.
			  */
			 private DatePickerDialog.OnDateSetListener mDateSetListener =
			     new DatePickerDialog.OnDateSetListener() {
			 
			     public void onDateSet(DatePicker view, int year, 
			                           int monthOfYear, int dayOfMonth) {
			         mYear = year;
			         mMonth = monthOfYear;
			         mDay = dayOfMonth;
			         updateDateDisplay();
			     }

				
			 };

			/**
			 * Managed dialog: it is created once and then reused, so onPrepareDialog resets its
			 * date to the current fields each time it is shown.
			 */
			@Override
			protected Dialog onCreateDialog(int id) {
			 return new DatePickerDialog(this,  
			                           mDateSetListener,
			                           mYear, mMonth, mDay);
			}

			@Override
			protected void onPrepareDialog(int id, Dialog dialog) {
			 ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			}

	/**
	 * 老师、学生信息录入
	 */
	public void submitRequest() {
		// 检查你手机号码是否正确
		if (!UseToolsUtil.isMobileNo(phone_txt.getText().toString().trim())) {
			// An invalid phone number only shows a toast; no request is sent.
			Toast.makeText(StudentEdit2Activity.this, "请填写有效的手机号码！", Toast.LENGTH_SHORT)
					.show();
		} else {
			String url = null, m_name = null, m_bir, m_phone, m_mail;
			try {
				// Name and e-mail are URL-encoded because they may contain non-ASCII or reserved
				// characters; birthday and phone are inserted without encoding.
				m_name = URLEncoder.encode(xz_name.getText().toString().trim(),
						"UTF-8");
				m_bir = birthday_stu.getText().toString().trim();
				m_phone = phone_txt.getText().toString().trim();
				m_mail = URLEncoder.encode(mail_txt.getText().toString().trim(),
						"UTF-8");

				// Both branches build the same query and differ only in the endpoint constant.
				if (oType.equals("孩子")) {
					url = String
							.format("%s%s?uid=%s&name=%s&gender=%s&birthday=%s&telnumber=%s&email=%s",
									StaticData.BASE_URL,
									BaseConfig.EDUCATION_STUDENT_IP, Uid,
									m_name, int_sex, m_bir, m_phone, m_mail);
					
				} else if (oType.equals("老师")) {
					url = String
							.format("%s%s?uid=%s&name=%s&gender=%s&birthday=%s&telnumber=%s&email=%s",
									StaticData.BASE_URL,
									BaseConfig.EDUCATION_TEACHER_IP, Uid,
									m_name, int_sex, m_bir, m_phone, m_mail);

				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The dialog is closed in both the success and error callbacks.
			BaseConfig.showDialog(context);
			Utf8StringRequest mStringRequest = new Utf8StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							String mResponse = response.toString();
							if (ParseJson.Successfully(mResponse).equals("0")) {
								if (oType.equals("孩子")) {

									// The next screen reads Uid from its static field, so it is
									// set before startActivity.
									StudentEdit3Activity.Uid = Uid;
									startActivity(new Intent(
											StudentEdit2Activity.this,
											StudentEdit3Activity.class));

								} else if (oType.equals("老师")) {

									TeacherEdit2Activity.Uid = Uid;
									startActivity(new Intent(
											StudentEdit2Activity.this,
											TeacherEdit2Activity.class));

								}
							} else {
								// Any status other than "0" keeps the user on this screen with a
								// retry message.
								Toast.makeText(StudentEdit2Activity.this,
										"请求失败,请重试！", Toast.LENGTH_SHORT).show();
							}
							BaseConfig.cancelDialog();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("setmListRequest-------------",
									error.getMessage(), error);
							BaseConfig.cancelDialog();
							Toast.makeText(StudentEdit2Activity.this,
									"请求失败,请重试！", Toast.LENGTH_SHORT).show();

						}
					}) {
				@Override
		        public Map<String, String> getHeaders() throws AuthFailureError {
		            // Same headers as the notice request: JSON accept type plus the stored token.
		            HashMap<String, String> headers = new HashMap<String, String>();
		                    headers.put("Accept", "application/json");
		                    headers.put("Authorization", "Token" + StaticData.token);
		            return headers;
		        }
			};
			// The request is queued on the inherited queue; this screen is not finished, so it
			// stays beneath the next one.
			queue.add(mStringRequest);
			queue.start();
		}

	}

}
