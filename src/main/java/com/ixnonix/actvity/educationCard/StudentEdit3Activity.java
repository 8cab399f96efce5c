/*
 * Collects a student's school details through a chain of pick lists and submits them as the first
 * step before the guardian screen. Cities are parsed from the cached BaseInfo.str_CITYS string,
 * and each city's comma-separated area field is split into an area list stored in selfArea and the
 * static public_selfArea, which StudentEdit4Activity later reads. Schools, grades and classes come
 * from HTTP requests keyed on the previous choice: schools by city and area text, grades by
 * SCHOOLID, classes by GRADEID, so the user has to pick top-down. Clicking a level blanks every
 * level below it. Submitting sends all fields with Uid, and on result code "0" passes Uid to
 * StudentEdit4Activity and opens it.
 */
package com.ixnonix.actvity.educationCard;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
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
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentEdit3Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so it has to be assigned before this screen is used; submitRequest sends it as the
	 * uid parameter and copies it into StudentEdit4Activity.Uid.
	 */
	public static String Uid;

	private RelativeLayout HeadMain;

	/******************************************************* 控件定义 *****************************************************************/
	private TextView tv_left;// 返回按钮

	private TextView citys_student;// 学籍卡-学生基本信息-地区-城市
	private TextView areas_student;// 学籍卡-学生基本信息-地区-区域
	private TextView school_student;// 学籍卡-学生基本信息-学校信息-学校
	private TextView grade_student;// 学籍卡-学生基本信息-学校信息-年级
	private TextView class_student;// 学籍卡-学生基本信息-学校信息-班级
	private TextView enterSchool;// 学籍卡-学生基本信息-学校信息-入校时间

	private PopupWindow popupCity;// 城市区域弹出框

	/**
	 * Static, so it outlives this activity; getCitysList replaces it on each city click and
	 * StudentEdit4Activity uses it for the guardian city popup.
	 */
	public static List<PopuCityBean> public_CitysList = new ArrayList<PopuCityBean>();
	/**
	 * After getCitysList this refers to the same map object as selfArea, keyed by city content.
	 */
	public static Map<String, List<PopuCityBean>> public_selfArea = new HashMap<>();
	/**
	 * City content to area beans; entries are added on each city click and never removed, and a
	 * repeated city name overwrites its earlier entry.
	 */
	private Map<String, List<PopuCityBean>> selfArea = new HashMap<>();

	private PopuCitysAdapter mCityAdapter;

	/** 入校日期选择框 */
	private int mYear, mMonth, mDay;
	/**
	 * Passed to showDialog; onCreateDialog builds the date picker without checking the id.
	 */
	private static final int DATE_DIALOG_ID = 1;

	/**
	 * Set only by a pick in PopupMenu (flag 2 for school, 3 for grade) and sent as the sid and gid
	 * query parameters of the next list request.
	 */
	private String SCHOOLID, GRADEID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	// 页面初始化
	private void initView() {
		SetBodyView(R.layout.activity_education3, "学籍信息", false);
		SetHeadLeftText("");

		// Routes header clicks to onClick, whose tv_left case finishes the activity.
		SetOnClickHeadLeft(this);

		HeadMain = (RelativeLayout) findViewById(R.id.HeadMain);
		tv_left = (TextView) findViewById(R.id.tv_left);

		/******************************************************* 控件初始化 *****************************************************************/

		areas_student = (TextView) findViewById(R.id.areas_student);
		areas_student.setOnClickListener(this);
		citys_student = (TextView) findViewById(R.id.citys_student);
		citys_student.setOnClickListener(this);

		findViewById(R.id.sfrz_qr3).setOnClickListener(this);// 学籍卡-学生基本信息-信息确认
		school_student = (TextView) findViewById(R.id.school_student);// 学籍卡-学生基本信息-学校信息-学校
		grade_student = (TextView) findViewById(R.id.grade_student);// 学籍卡-学生基本信息-学校信息-年级
		class_student = (TextView) findViewById(R.id.class_student);// 学籍卡-学生基本信息-学校信息-班级
		enterSchool = (TextView) findViewById(R.id.enterSchool);// 学籍卡-学生基本信息-学校信息-入校时间

		school_student.setOnClickListener(this);
		grade_student.setOnClickListener(this);
		class_student.setOnClickListener(this);
		enterSchool.setOnClickListener(this);

		/** 获取当前日期 */
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// setDateTime reads the clock again and writes year and month into enterSchool, so the
		// field starts filled with the current month.
		setDateTime();

	}

	/**
	 * @param mList 待显示数据列表
	 * @param txt 需要改变的控件文本
	 * @param flag 2 记录学校ID，3 记录年级ID
	 */
	@SuppressLint("InflateParams")
	private void PopupMenu(final List<PopuCityBean> mList, final TextView txt,
			final int flag) {
		// Every call builds a new popup and adapter and overwrites popupCity and mCityAdapter, so
		// the item listener always dismisses the popup created last; flag 2 or 3 also records the
		// picked id, any other flag only sets the text.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.popuwindow_cidys, null);
		ListView list_citys = (ListView) mView.findViewById(R.id.popuCitys_List);

		mCityAdapter = new PopuCitysAdapter(mList);
		list_citys.setAdapter(mCityAdapter);
		mCityAdapter.notifyDataSetChanged();

		list_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The bean's content is both the displayed label and the text written into the
				// target field.
				String strCity = mList.get(pos).getContent();
				if (flag == 2) {
					SCHOOLID = mList.get(pos).getId();
				}
				if (flag == 3) {
					GRADEID = mList.get(pos).getId();
				}

				txt.setText(strCity);
				popupCity.dismiss();
			}
		});

		// Width and height come from the display metrics, so the popup is as large as the screen;
		// the final true makes it focusable so it takes the touches.
		popupCity = new PopupWindow(mView,
						getApplicationContext().getResources().getDisplayMetrics().widthPixels,
						getApplicationContext().getResources().getDisplayMetrics().heightPixels,
						true);

		// A background drawable is set so that touching outside the popup or pressing back
		// dismisses it.
		popupCity.setBackgroundDrawable(new BitmapDrawable());
		popupCity.setFocusable(true);
		popupCity.setOutsideTouchable(true);
		popupCity.update();
		// Anchored directly under the header bar.
		popupCity.showAsDropDown(HeadMain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.citys_student:// 学籍卡-学生基本信息-地区-城市-点击
			// The city popup opens at once from cached data; area, school, grade and class are
			// blanked because they belong to the previous city.
			getCitysList();
			areas_student.setText("");
			school_student.setText("");
			grade_student.setText("");
			class_student.setText("");
			break;
		case R.id.areas_student:// 学籍卡-学生基本信息-地区-区域-点击
			// Only the levels below the area are blanked; the city stays.
			getAreasList();

			school_student.setText("");
			grade_student.setText("");
			class_student.setText("");
			break;
		case R.id.school_student:// 学籍卡-学生基本信息-学校信息-学校-点击
			getSchoolsRequest();
			grade_student.setText("");
			class_student.setText("");
			break;
		case R.id.grade_student:// 学籍卡-学生基本信息-学校信息-年级-点击
			getGradesRequest();
			class_student.setText("");
			break;
		case R.id.class_student:// 学籍卡-学生基本信息-学校信息-班级-点击
			getClassRequest();
			break;
		case R.id.enterSchool:// 学籍卡-学生基本信息-学校信息-入校时间-点击
			// Keeps the soft keyboard hidden while the date picker is in front.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// The first call builds the dialog through onCreateDialog; every call runs
			// onPrepareDialog before it is shown.
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.sfrz_qr3:// 学籍卡-学生基本信息-信息确认-点击
			submitRequest();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取城市列表
	 */

	public void getCitysList() {
		// The new list is replaced by the parser's result, and public_CitysList is pointed at that
		// same list.
		List<PopuCityBean> mCitysList = new ArrayList<PopuCityBean>();

		mCitysList = ParseJson.getCITYS(BaseInfo.str_CITYS);
		public_CitysList = mCitysList;

		// When parsing yields null, no popup opens and neither area map is touched.
		if (null != mCitysList) {
			PopuCityBean mCityBean;
			// Flag 5 means a pick only sets the city text; the area lists below are built right
			// away, before the user picks.
			PopupMenu(mCitysList, citys_student, 5);
			for (PopuCityBean mAreaBean : mCitysList) {
				// For an area field of "East,West" the split gives two strings and the loop
				// creates two beans, East and West.
				String[] aArea = mAreaBean.getArea().split(",");

				List<PopuCityBean> allAreaList = new ArrayList<PopuCityBean>();

				for (int i = 0; i < aArea.length; i++) {
					mCityBean = new PopuCityBean(aArea[i]);
					allAreaList.add(mCityBean);
				}
				// The key is the same content that a pick writes into citys_student, which is what
				// getAreasList looks up.
				selfArea.put(mAreaBean.getContent(), allAreaList);
			}
			public_selfArea = selfArea;
		}
	}

	/**
	 * 获取城区列表
	 */

	public void getAreasList() {
		// The area list is found by the current city text, so it matches only text equal to a key
		// built in getCitysList; flag 6 only sets the area text.
		PopupMenu(selfArea.get(citys_student.getText()), areas_student, 6);
	}

	/**
	 * 学校列表请求
	 */
	public void getSchoolsRequest() {
		String url = null;
		try {
			// City and area are URL-encoded as UTF-8 because the query string has to carry
			// non-ASCII names.
			String m_city = URLEncoder.encode(citys_student.getText()
					.toString().trim(), "UTF-8");
			String m_area = URLEncoder.encode(areas_student.getText()
					.toString().trim(), "UTF-8");
			url = StaticData.BASE_URL + BaseConfig.GET_SCHOOL_IP + "?city="
					+ m_city + "&area=" + m_area;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The progress dialog opened here is closed by both the success and the error listener.
		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("SUCCECT_COMMENT_POST-------------",
								"response -> " + response.toString());

						String mResponse = response.toString();
						// The response is parsed once for the null check and again for the popup;
						// flag 2 makes a pick store SCHOOLID for the grade request.
						if (null != ParseJson.getSchools(mResponse)) {
							PopupMenu(ParseJson.getSchools(mResponse),
									school_student, 2);
						}

						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(StudentEdit3Activity.this, "请求失败,请重试！", Toast.LENGTH_SHORT).show();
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
		// The request is added to the queue and the queue started; all four requests in this
		// activity follow the same pattern.
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * 获取年级列表
	 */

	public void getGradesRequest() {
		// sid is the SCHOOLID stored by the last school pick.
		String url = StaticData.BASE_URL + BaseConfig.GET_GRADE_IP + "?sid="
				+ SCHOOLID;
		BaseConfig.showDialog(context);

		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String mResponse = response.toString();
						// Flag 3 makes a pick store GRADEID for the class request.
						if (null != ParseJson.getGrades(mResponse)) {
							PopupMenu(ParseJson.getGrades(mResponse),
									grade_student, 3);
						}

						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(StudentEdit3Activity.this, "请求失败,请重试！", Toast.LENGTH_SHORT).show();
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
	 * 获取班级列表
	 */

	public void getClassRequest() {
		// gid is the GRADEID stored by the last grade pick.
		String url = StaticData.BASE_URL + BaseConfig.GET_CLASS_IP + "?gid="
				+ GRADEID;
		BaseConfig.showDialog(context);

		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String mResponse = response.toString();
						// Flag 4 means a pick only sets the class text; no id is kept.
						if (null != ParseJson.getCLASS(mResponse)) {
							PopupMenu(ParseJson.getCLASS(mResponse),
									class_student, 4);
						}

						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(StudentEdit3Activity.this, "请求失败,请重试！", Toast.LENGTH_SHORT).show();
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
	 * 学籍信息提交，成功后进入监护人信息页
	 */
	public void submitRequest() {
		String url = null;
		try {
			String m_city = URLEncoder.encode(citys_student.getText()
					.toString().trim(), "UTF-8");
			String m_area = URLEncoder.encode(areas_student.getText()
					.toString().trim(), "UTF-8");
			String m_school = URLEncoder.encode(school_student.getText()
					.toString().trim(), "UTF-8");
			String m_grade = URLEncoder.encode(grade_student.getText()
					.toString().trim(), "UTF-8");
			String m_classes = URLEncoder.encode(class_student.getText()
					.toString().trim(), "UTF-8");
			// The entry time is sent without encoding because updateDateDisplay fills it with only
			// digits and one hyphen.
			String m_entrytime = enterSchool.getText().toString().trim();
			// 组包
			url = String.format("%s%s?uid=%s&city=%s&area=%s&school=%s&grade=%s&classes=%s&entrytime=%s", StaticData.BASE_URL, BaseConfig.EDUCATION_STUDENT_IP,
							Uid, m_city ,m_area, m_school, m_grade, m_classes, m_entrytime);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BaseConfig.showDialog(context);

		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String mResponse = response.toString();
						// Only the code "0" counts as success; Uid is copied to the next screen
						// before it starts, and any other code just closes the progress dialog
						// with no message.
						if (ParseJson.Successfully(mResponse).equals("0")) {
							StudentEdit4Activity.Uid = Uid;
							startActivity(new Intent(StudentEdit3Activity.this,
									StudentEdit4Activity.class));
						}

						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(StudentEdit3Activity.this, "请求失败,请重试！", Toast.LENGTH_SHORT).show();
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

	/************************************************* 时间选择框开始 ***********************************************************/
	private void setDateTime() {
		// Resets the stored date to today and refreshes the field.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		updateDateDisplay();
	}

	/**
	 * 更新日期显示
	 */
	private void updateDateDisplay() {
		// Calendar months start at 0, so one is added and single digits get a leading zero: mMonth
		// 2 shows as 03, and 11 shows as 12; the day is not shown.
		enterSchool.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1 < 10) ? ("0" + (mMonth + 1))
						: (mMonth + 1)));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on the stored year, month and day.
		return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
				mDay);
	}

	/**
	 * Runs before every showing of the reused dialog, so it reopens on the last stored date, not
	 * on the one it was built with.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	}

	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picked date is stored so the next opening starts there, then the field shows its
			// year and month.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	/************************************************* 时间选择框结束 ***********************************************************/
}
