/*
 * Shows a teacher's basic profile as a form, lets the user switch it into edit mode, and submits
 * the changes to the server. onCreate builds the views, fills both date fields with the current
 * year and month, then overwrites the fields from the static teachInfoBean. The header right
 * button toggles flagEdit between 0 (read-only) and 1 (editable) through isEditAble, which also
 * attaches or removes this activity as the click listener of every field. In edit mode, taps on
 * fields open a gender popup, a date picker, or a list popup filled by a Volley request for
 * schools or subjects. The save button encodes all field values into the query string of one
 * request, and a "0" result returns the form to read-only.
 */
package com.ixnonix.actvity.educationCard;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.PopuCitysAdapter;
import com.ixnonix.bean.PopuCityBean;
import com.ixnonix.bean.TeacherInformationsBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicInfoTeacherActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog: one picker for the entry
	 * time, one for the birthday.
	 */
	private static final int DATE_DIALOG_ID = 0;
	private static final int DATE_BIRTH_ID = 1;
	/**
	 * Year, month (zero-based, as Calendar and DatePicker use it) and day are shared by both date
	 * pickers, so the last date picked in either one becomes the start value of the next.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private InputMethodManager imm;

	private EditText te_info_name, te_info_idnum, te_info_phone, te_info_mail,
			te_info_rsgx;

	private TextView te_info_sex, te_info_birth, city_ifno, area_info,
			te_info_school, te_info_intime, te_info_class;
	private RelativeLayout HeadMain;
	private TextView btn_tea, btn_stu, id_cancel;
	private PopupWindow popupIdentity,popupCity;
	private PopuCitysAdapter mCityAdapter;
	
	/**
	 * Read once in onCreate by initInfo; if it is null when the activity is created, the form
	 * keeps the current year-month in its date fields and nothing else is filled.
	 */
	public static TeacherInformationsBean teachInfoBean;

	/**
	 * Gender code sent to the server: "0" for 男, "1" for 女; it stays null if the bean's gender is
	 * neither and the user never picks one.
	 */
	String int_sex = null;
	
	/**
	 * Filled only from the bean in initInfo; the school lookup needs both city and area and does
	 * nothing while either is null.
	 */
	private String m_uid,m_city,m_area;

	/**
	 * 0 means read-only and 1 means editable; it is passed to isEditAble and changed by the header
	 * toggle and by a successful save.
	 */
	private int flagEdit = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens, since the fields start read-only.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Runs before initInfo so that bean values, when present, replace the placeholder dates.
		setDateTime();
		initInfo(teachInfoBean);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		SetBodyView(R.layout.activity_info_teacher, "基本信息", false);
		SetHeadLeftText("");
		SetHeadRightText("修改");
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);

		// Save button; it is only made visible while in edit mode.
		findViewById(R.id.infos_teacher).setOnClickListener(this);

		HeadMain = (RelativeLayout) findViewById(R.id.HeadMain);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		te_info_name = (EditText) findViewById(R.id.te_info_name);
		te_info_idnum = (EditText) findViewById(R.id.te_info_idnum);
		te_info_sex = (TextView) findViewById(R.id.te_info_sex);
		te_info_birth = (TextView) findViewById(R.id.te_info_birth);
		te_info_phone = (EditText) findViewById(R.id.te_info_phone);
		te_info_mail = (EditText) findViewById(R.id.te_info_mail);
		te_info_rsgx = (EditText) findViewById(R.id.te_info_rsgx);
		te_info_school = (TextView) findViewById(R.id.te_info_school);
		te_info_intime = (TextView) findViewById(R.id.te_info_intime);
		te_info_class = (TextView) findViewById(R.id.te_info_class);
		city_ifno = (TextView) findViewById(R.id.city_ifno);// 城市
		area_info = (TextView) findViewById(R.id.area_info);// 片区

		// Starts in read-only mode because flagEdit is 0 here.
		isEditAble(flagEdit);

	}

	/**
	 * 实现修改显示
	 * 
	 * @param iFlagEdit
	 */
	private void isEditAble(int iFlagEdit) {
		// Values other than 0 and 1 leave every field as it is.
		if (iFlagEdit == 0) {
			setEditTextReadOnly(te_info_sex);
			setEditTextReadOnly(te_info_birth);
			setEditTextReadOnly(te_info_school);
			setEditTextReadOnly(te_info_intime);
			setEditTextReadOnly(te_info_class);
			setEditTextReadOnly(te_info_name);
			setEditTextReadOnly(te_info_idnum);
			setEditTextReadOnly(te_info_phone);
			setEditTextReadOnly(te_info_mail);
			setEditTextReadOnly(te_info_rsgx);
			setEditTextReadOnly(city_ifno);
			setEditTextReadOnly(area_info);
		} else if (iFlagEdit == 1) {
			setEditTextEdit(te_info_sex);
			setEditTextEdit(te_info_birth);
			setEditTextEdit(te_info_school);
			setEditTextEdit(te_info_intime);
			setEditTextEdit(te_info_class);
			setEditTextEdit(te_info_name);
			setEditTextEdit(te_info_idnum);
			setEditTextEdit(te_info_phone);
			setEditTextEdit(te_info_mail);
			setEditTextEdit(te_info_rsgx);
			setEditTextEdit(city_ifno);
			setEditTextEdit(area_info);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Hides the keyboard before handling any click, so that popups and dialogs are not covered
		// by it.
		imm.hideSoftInputFromWindow(te_info_name.getWindowToken(), 0);
		switch (v.getId()) {
		// Header left button closes the screen without saving.
		case R.id.tv_left:
			finish();
			break;
		case R.id.te_info_sex:
			PopupSex();
			break;
		case R.id.te_info_birth:
			// Birthday and entry time share mYear, mMonth and mDay, and onPrepareDialog loads them
			// into the picker each time it opens.
			showDialog(DATE_BIRTH_ID);
			break;
		case R.id.te_info_school:
			getSchoolsRequest();
			break;
		case R.id.te_info_intime:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.te_info_class:
			getSubjectsRequest();
			break;

		case R.id.infos_teacher:
			submitRequest();
			break;
		// Decides the mode from the button's current label: "修改" switches to editing and shows the
		// save button, any other label ("取消") switches back and hides it without reverting edited
		// text.
		case R.id.tv_right:
			String title = ((TextView) findViewById(R.id.tv_right)).getText()
					.toString();
			if ("修改".equals(title)) {
				SetHeadRightText("取消");
				findViewById(R.id.infos_teacher).setVisibility(View.VISIBLE);
				flagEdit = 1;
				isEditAble(flagEdit);
			} else {
				SetHeadRightText("修改");
				flagEdit = 0;
				isEditAble(flagEdit);
				findViewById(R.id.infos_teacher).setVisibility(View.GONE);
			}
			break;

		case R.id.id_cancel:
			popupIdentity.dismiss();
			break;
		// The gender popup reuses a layout whose buttons are named for teacher and student;
		// PopupSex relabels them as 男 and 女, so btn_tea means male ("0") and btn_stu means female
		// ("1").
		case R.id.btn_tea:
			popupIdentity.dismiss();
			te_info_sex.setText("男");
			int_sex = "0";
			break;
		case R.id.btn_stu:
			popupIdentity.dismiss();
			te_info_sex.setText("女");
			int_sex = "1";
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 * 
	 * @param mInfosBean
	 */
	protected void initInfo(TeacherInformationsBean mInfosBean) {
		if (mInfosBean != null) {
			te_info_name.setText(mInfosBean.getName());
			te_info_idnum.setText(mInfosBean.getIdNumber());
			// Only "0" and "1" are mapped; any other gender value leaves the sex field and int_sex
			// untouched.
			if (mInfosBean.getGender().equals("0")) {
				te_info_sex.setText("男");
				int_sex = "0";
			} else if (mInfosBean.getGender().equals("1")) {
				te_info_sex.setText("女");
				int_sex = "1";
			}
			te_info_birth.setText(mInfosBean.getBirthday());

			te_info_phone.setText(mInfosBean.getTelnumber());
			te_info_mail.setText(mInfosBean.getEmail());
			te_info_rsgx.setText(mInfosBean.getCompany());
			te_info_school.setText(mInfosBean.getSchool());
			te_info_intime.setText(mInfosBean.getEntrytime());
			te_info_class.setText(mInfosBean.getTsubjects());
			// City, area and id are stored rather than shown: city and area feed the school query,
			// id is sent as uid on save.
			m_city = mInfosBean.getCity();
			m_area = mInfosBean.getArea();
			m_uid = mInfosBean.getId();
		}

	}

	/**
	 * 性别弹框
	 */
	private void PopupSex() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.identity_flag, null);
		btn_tea = (TextView) mView.findViewById(R.id.btn_tea);
		btn_stu = (TextView) mView.findViewById(R.id.btn_stu);
		id_cancel = (TextView) mView.findViewById(R.id.id_cancel);
		btn_tea.setText("男");
		btn_stu.setText("女");

		btn_tea.setOnClickListener(this);
		btn_stu.setOnClickListener(this);
		id_cancel.setOnClickListener(this);

		// The popup covers the whole screen and takes focus, so a touch outside its buttons
		// dismisses it.
		popupIdentity = new PopupWindow(mView, getApplicationContext()
				.getResources().getDisplayMetrics().widthPixels,
				getApplicationContext().getResources().getDisplayMetrics().heightPixels,
				true);
		// An empty background drawable is set so that outside touches are delivered and dismiss
		// the popup.
		popupIdentity.setBackgroundDrawable(new BitmapDrawable());
		popupIdentity.setFocusable(true);
		popupIdentity.setOutsideTouchable(true);
		popupIdentity.update();
		// btn_stu only supplies a window token here; the popup is anchored to the bottom of the
		// screen.
		popupIdentity.showAtLocation(btn_stu, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 通用弹框
	 * 
	 * @param mList
	 *            显示列表
	 * @param txt
	 *            返回内容显示
	 * @param flag
	 *            类型时候添加
	 */
	private void PopupMenu(final List<PopuCityBean> mList, final TextView txt,
			int flag) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.popuwindow_cidys, null);
		ListView list_citys = (ListView) mView
				.findViewById(R.id.popuCitys_List);
		// A new adapter and popup are built on every call, so each school or subject lookup shows
		// a fresh list.
		mCityAdapter = new PopuCitysAdapter(mList);
		list_citys.setAdapter(mCityAdapter);
		mCityAdapter.notifyDataSetChanged();
		list_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

					// Copies the chosen entry's content into the target field: te_info_school for
					// schools, te_info_class for subjects.
					String strCity = mList.get(pos).getContent();
					txt.setText(strCity);
				
				popupCity.dismiss();
			}
		});
		popupCity = new PopupWindow(mView, this.getApplicationContext().getResources().getDisplayMetrics().widthPixels,
				this.getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		popupCity.setBackgroundDrawable(new BitmapDrawable());
		popupCity.setFocusable(true);
		popupCity.setOutsideTouchable(true);
		popupCity.update();
		// Dropped below the header view so the list starts just under the title bar.
		popupCity.showAsDropDown(HeadMain);
	}

	/**
	 * 获取学科
	 */
	public void getSubjectsRequest() {
		String url = StaticData.BASE_URL + BaseConfig.SUBJECTS_IP;
		// The loading dialog is shown before the request and closed in both the success and the
		// error listener.
		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("SUCCECT_COMMENT_POST-------------",
								"response -> " + response.toString());

						String mResponse = response.toString();
						// 获取课程列表
						if (ParseJson.getSubjects(mResponse) != null) {
							PopupMenu(ParseJson.getSubjects(mResponse),
									te_info_class, 0);
						}

						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------",
								error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(BasicInfoTeacherActivity.this,
								"请求失败,请重试！", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				// Every request in this activity sends the same JSON Accept header and the stored
				// token.
				headers.put("Authorization", "Token" + StaticData.token);

				return headers;
			}
		};
		// Uses the queue held by the base activity; the response listeners run later, after this
		// method returns.
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * 获取学校名称
	 */
	public void getSchoolsRequest() {
		String url = null;
		
		String m_citys;
		String m_areas;
		try {
			// Without a city and area from the bean there is nothing to query, so the tap is
			// ignored and no loading dialog appears.
			if (m_city == null || m_area == null) {
				return;
			}
			// Encoding keeps non-ASCII city and area names valid inside the query string.
			m_citys = URLEncoder.encode(m_city, "UTF-8");
			m_areas = URLEncoder.encode(m_area, "UTF-8");
			url = StaticData.BASE_URL
					+ BaseConfig.GET_SCHOOL_IP + "?city=" + m_citys + "&area="
					+ m_areas;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("SUCCECT_COMMENT_POST-------------",
								"response -> " + response.toString());

						String mResponse = response.toString();
						// 获取学校列表
						if (ParseJson.getSchools(mResponse) != null) {
							PopupMenu(ParseJson.getSchools(mResponse),
									te_info_school, 0);
						}

						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------",
								error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(BasicInfoTeacherActivity.this,
								"请求失败,请重试！", Toast.LENGTH_SHORT).show();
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
	 * 提交信息
	 */
	public void submitRequest() {
		String url = null;
		String m_tea_name, m_idNumber, m_tea_phone, m_tea_mail, m_tea_rsgx, m_tea_birth, m_tea_class, m_tea_school, m_tea_intime;

		try {
			// Each value is trimmed and URL-encoded so spaces, '&' or Chinese text cannot break
			// the query string.
			m_tea_name = URLEncoder.encode(te_info_name.getText().toString()
					.trim(), "UTF-8");
			m_idNumber = URLEncoder.encode(te_info_idnum.getText().toString()
					.trim(), "UTF-8");
			m_tea_phone = URLEncoder.encode(te_info_phone.getText().toString()
					.trim(), "UTF-8");
			m_tea_mail = URLEncoder.encode(te_info_mail.getText().toString()
					.trim(), "UTF-8");
			m_tea_rsgx = URLEncoder.encode(te_info_rsgx.getText().toString()
					.trim(), "UTF-8");
			m_tea_birth = URLEncoder.encode(te_info_birth.getText().toString()
					.trim(), "UTF-8");
			m_tea_school = URLEncoder.encode(te_info_school.getText()
					.toString().trim(), "UTF-8");
			m_tea_intime = te_info_intime.getText().toString().trim();
			m_tea_class = URLEncoder.encode(te_info_class.getText().toString()
					.trim(), "UTF-8");

			// The values go into the query string in the order the format string lists them;
			// gender comes from int_sex, uid from the bean, and state is always 3.
			url = String.format("%s%s?idNumber=%s&name=%s&gender=%s&birthday=%s" +
					"&telnumber=%s&email=%s&company=%s&school=%s&entrytime=%s&tsubjects=%s&uid=%s&state=3",
							StaticData.BASE_URL, BaseConfig.EDUCATION_TEACHER_IP,
							m_idNumber, m_tea_name, int_sex, m_tea_birth,
							m_tea_phone, m_tea_mail, m_tea_rsgx, m_tea_school, 
							m_tea_intime, m_tea_class,m_uid);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						String mResponse = response.toString();
						// 成功时候返回
						if ((ParseJson.Successfully(mResponse)).equals("0")) {
							Toast.makeText(BasicInfoTeacherActivity.this,
									"修改信息完成", Toast.LENGTH_SHORT).show();

							// 隐藏保存图标信息
							flagEdit = 0;
							isEditAble(flagEdit);
							findViewById(R.id.infos_teacher).setVisibility(
									View.GONE);

						}
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------",
								error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(BasicInfoTeacherActivity.this,
								"请求失败,请重试！", Toast.LENGTH_SHORT).show();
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
	 * Resets the shared date to today and writes the current year-month into both the entry-time
	 * and birthday fields.
	 */
	private void setDateTime() {

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		updateInDateDisplay();
		updateBIRTHDateDisplay();
	}

	private void updateInDateDisplay() {
		// Shows only year and month, with the month made one-based and padded: mMonth 2 gives
		// "-03", mMonth 10 gives "-11"; the day is picked but not shown.
		te_info_intime.setText(new StringBuilder().append(mYear).append("-")
				.append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)));
	}

	private void updateBIRTHDateDisplay() {
		te_info_birth.setText(new StringBuilder().append(mYear).append("-")
				.append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)));

	}

	/**
	 * Birthday picker callback: stores the picked date in the shared fields and refreshes only the
	 * birthday text.
	 */
	private DatePickerDialog.OnDateSetListener mBIRTHDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateBIRTHDateDisplay();
		}
	};
	/**
	 * Entry-time picker callback: stores the picked date in the shared fields and refreshes only
	 * the entry-time text.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateInDateDisplay();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than the two date ids return null.
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		case DATE_BIRTH_ID:
			dialog = new DatePickerDialog(this, mBIRTHDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * The Activity caches dialogs by id, so onCreateDialog runs only once per id; this hook moves
	 * the picker to the shared date each time it opens again.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);

	}

	@SuppressLint("ResourceAsColor")
	private void setEditTextEdit(TextView view) {
		// EditText fields become typeable; plain TextView fields instead get a next-arrow icon and
		// work as buttons that open pickers through onClick.
		if (view instanceof EditText) {
			((EditText) view).setCursorVisible(true);// 设置输入框中的光标可见
			((EditText) view).setFocusable(true);// 可获取焦点
			((EditText) view).setFocusableInTouchMode(true);
			((EditText) view).setClickable(true);// 可以点击
		} else if (view instanceof TextView) {
			view.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.icon_next), null);
			view.setCompoundDrawablePadding(10);
		}
		// Attaching this activity routes taps on the field to onClick by view id.
		view.setOnClickListener(this);
		view.setTextColor(getResources().getColor(R.color.BaseColor));
	}

	private void setEditTextReadOnly(TextView view) {
		if (view instanceof EditText) {
			((EditText) view).setCursorVisible(false);// 设置输入框中的光标不可见
			((EditText) view).setFocusable(false);// 无焦点
			((EditText) view).setFocusableInTouchMode(false);
			((EditText) view).setClickable(false);// 不可点击
		} else if (view instanceof TextView) {
			view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		// Removing the listener keeps read-only fields from opening pickers or popups.
		view.setOnClickListener(null);
		view.setTextColor(getResources().getColor(R.color.education_card));
	}

}
