/*
 * Collects a teacher's current teaching details (employer, city, area, school, entry month and
 * subject) and submits them to the server as query parameters of one GET request. City, area,
 * school and subject are chosen from a full-screen popup list filled by PopupMenu: cities come
 * from cached JSON, areas from a map built when the city list opens, and schools and subjects from
 * Volley requests. The entry month comes from a managed DatePickerDialog whose chosen year and
 * month are kept in fields. A reply code of "0" sets static flags on CheckResultActivity and opens
 * it.
 */
package com.ixnonix.actvity.educationCard;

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

public class TeacherEdit2Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read by submitRequest as the uid parameter; this class never assigns it, so it has to hold a
	 * value before the confirm button is pressed.
	 */
	public static String Uid;

	private InputMethodManager imm;
	private PopuCitysAdapter mCityAdapter;

	private List<PopuCityBean> subjectList;
	private PopuCityBean mSubject;

	private EditText tea_unit;// 任职单位
	private TextView tea_city, tea_area, tea_school, tea_intime, tea_subject;// 归属地，学校／培训机构，入职时间，授课科目
	private PopupWindow popupCity;

	private RelativeLayout HeadMain;// 窗口定位

	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Calendar-style fields: mMonth is zero-based, and mDay is kept only to seed the date dialog,
	 * never shown or sent.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Maps each city's content text to its areas; filled by the city click and read by the area
	 * click, so the area popup has data only after the city list has been opened.
	 */
	private Map<String, List<PopuCityBean>> selfArea = new HashMap<String, List<PopuCityBean>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		SetBodyView(R.layout.activity_education_teacher3, "当前任教信息", false);
		SetHeadLeftText("");
		SetOnClickHeadLeft(this);

		findViewById(R.id.sfrz_teacher_qr3).setOnClickListener(this);

		HeadMain = (RelativeLayout) findViewById(R.id.HeadMain);

		tea_unit = (EditText) findViewById(R.id.tea_unit);
		tea_city = (TextView) findViewById(R.id.tea_city);
		tea_city.setOnClickListener(this);
		tea_area = (TextView) findViewById(R.id.tea_area);
		tea_area.setOnClickListener(this);
		tea_school = (TextView) findViewById(R.id.tea_school);
		tea_school.setOnClickListener(this);
		tea_intime = (TextView) findViewById(R.id.tea_intime);
		tea_intime.setOnClickListener(this);
		tea_subject = (TextView) findViewById(R.id.tea_subject);
		tea_subject.setOnClickListener(this);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		setDateTime();
	}

	@Override
	public void onClick(View v) {
		// Every click first hides the soft keyboard opened by the employer field, so it cannot
		// cover a popup or dialog.
		imm.hideSoftInputFromWindow(tea_unit.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tea_city:
			// CityList is never used.
			List<PopuCityBean> CityList = new ArrayList<PopuCityBean>();
			List<PopuCityBean> mCitysList = ParseJson
					.getCITYS(BaseInfo.str_CITYS);
			// The popup is shown before the loop runs, but the map is ready before the user can
			// pick, since selection happens on a later event.
			if (mCitysList != null) {
				PopupMenu(mCitysList, tea_city, 0);
				for (PopuCityBean mAreaBean : mCitysList) {
					// A city's area string is comma-separated, so "a,b,c" becomes three one-item
					// beans stored under that city's name.
					String[] aArea = mAreaBean.getArea().split(",");
					List<PopuCityBean> allAreaList = new ArrayList<PopuCityBean>();
					for (int i = 0; i < aArea.length; i++) {
						allAreaList.add(new PopuCityBean(aArea[i]));
					}
					selfArea.put(mAreaBean.getContent(), allAreaList);
				}
			}
			// Choosing a new city voids the earlier area and school, which both depend on it.
			tea_area.setText("");
			tea_school.setText("");
			break;
		case R.id.tea_area:
			// The key is the city text shown, which the popup set from a bean's content, matching
			// the keys put into selfArea.
			PopupMenu(selfArea.get(tea_city.getText()), tea_area, 0);
			// A school list depends on the area, so the old school is cleared.
			tea_school.setText("");
			break;
		case R.id.tea_school:
			getSchoolsRequest();
			break;
		case R.id.tea_intime:
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 隐藏键盘
			// showDialog builds the dialog through onCreateDialog once, then reuses it and calls
			// onPrepareDialog before each showing.
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.tea_subject:
			getSubjectsRequest();
			break;

		case R.id.sfrz_teacher_qr3:
			submitRequest();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and shows a popup listing each bean's content; tapping an item writes that content
	 * into txt and dismisses the popup, and flag is not read.
	 */
	private void PopupMenu(final List<PopuCityBean> mList, final TextView txt,
			final int flag) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mView = layoutInflater.inflate(R.layout.popuwindow_cidys, null);
		ListView list_citys = (ListView) mView
				.findViewById(R.id.popuCitys_List);
		mCityAdapter = new PopuCitysAdapter(mList);
		list_citys.setAdapter(mCityAdapter);
		mCityAdapter.notifyDataSetChanged();
		list_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				String strCity = mList.get(pos).getContent();
				txt.setText(strCity);
				popupCity.dismiss();
			}
		});

		// The popup covers the full display width and height and is focusable, so it takes touches
		// until dismissed.
		popupCity = new PopupWindow(mView,
				getApplicationContext().getResources().getDisplayMetrics().widthPixels,
				getApplicationContext().getResources().getDisplayMetrics().heightPixels,
				true);
		// A background drawable is set so that touches outside and the back key can dismiss the
		// popup.
		popupCity.setBackgroundDrawable(new BitmapDrawable());
		popupCity.setFocusable(true);
		popupCity.setOutsideTouchable(true);
		popupCity.update();
		// Anchored below the header layout, so the list opens under the title bar.
		popupCity.showAsDropDown(HeadMain);
	}

	// 获取科目
	public void getSubjectsRequest() {
		// Shows the progress dialog, then on a parsed subject list opens it in the popup for
		// tea_subject; on any reply or error the dialog is cancelled, and errors also show a retry
		// toast.
		String url = StaticData.BASE_URL + BaseConfig.SUBJECTS_IP;
		BaseConfig.showDialog(context);

		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("SUCCECT_COMMENT_POST-------------", "response -> "
								+ response.toString());
						String mResponse = response.toString();
						// The response is parsed twice, once for the null check and once for the
						// popup.
						if (ParseJson.getSubjects(mResponse) != null) {
							PopupMenu(ParseJson.getSubjects(mResponse),
									tea_subject, 0);
						}
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
						Toast.makeText(TeacherEdit2Activity.this,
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

	// 获取学校
	public void getSchoolsRequest() {
		String url = null;
		try {
			// City and area are trimmed and URL-encoded as UTF-8 because they can hold non-ASCII
			// text, which a raw query string cannot carry.
			String m_city = URLEncoder.encode(tea_city.getText().toString()
					.trim(), "UTF-8");
			String m_area = URLEncoder.encode(tea_area.getText().toString()
					.trim(), "UTF-8");
			url = StaticData.BASE_URL + BaseConfig.GET_SCHOOL_IP + "?city="
					+ m_city + "&area=" + m_area;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Both are sent even when empty, for example before a city is chosen.
		BaseConfig.showDialog(context);

		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("SUCCECT_COMMENT_POST-------------", "response -> "
								+ response.toString());
						String mResponse = response.toString();
						if (ParseJson.getSchools(mResponse) != null) {
							PopupMenu(ParseJson.getSchools(mResponse),
									tea_school, 0);
						}
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
						Toast.makeText(TeacherEdit2Activity.this,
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

	public void submitRequest() {
		String url = null;
		try {
			String m_tea_unit = URLEncoder.encode(tea_unit.getText().toString()
					.trim(), "UTF-8");
			String m_tea_city = URLEncoder.encode(tea_city.getText().toString()
					.trim(), "UTF-8");
			String m_tea_area = URLEncoder.encode(tea_area.getText().toString()
					.trim(), "UTF-8");
			String m_tea_school = URLEncoder.encode(tea_school.getText()
					.toString().trim(), "UTF-8");
			// Not encoded: updateDateDisplay only writes digits and a dash, such as "2024-03".
			String m_tea_intime = tea_intime.getText().toString().trim();
			String m_tea_subject = URLEncoder.encode(tea_subject.getText()
					.toString().trim(), "UTF-8");

			// All fields go in the query string, with the fixed parameter state=3 appended after
			// the subject.
			url = String
					.format("%s%s?uid=%s&company=%s&city=%s&area=%s&school=%s&entrytime=%s&tsubjects=%s&state=3",
							StaticData.BASE_URL,
							BaseConfig.EDUCATION_TEACHER_IP, Uid, m_tea_unit,
							m_tea_city, m_tea_area, m_tea_school, m_tea_intime,
							m_tea_subject);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseConfig.showDialog(context);

		Utf8StringRequest mStringRequest = new Utf8StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String mResponse = response.toString();
						// Only the code "0" counts as success; any other code just closes the
						// progress dialog without a message.
						if (ParseJson.Successfully(mResponse).equals("0")) {
							// These static fields are set before startActivity so that
							// CheckResultActivity can read them when it starts.
							CheckResultActivity.flagInfo = 1;
							CheckResultActivity.flagmType = "老师";
							Toast.makeText(TeacherEdit2Activity.this,
									"添加 教育卡完成", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(TeacherEdit2Activity.this,
									CheckResultActivity.class));
						}
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
						Toast.makeText(TeacherEdit2Activity.this,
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

	// sets the current date and updates the date displayed in the TextView
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		updateDateDisplay();
	}

	private void updateDateDisplay() {
		// Shows year and one-based month, padded to two digits: mMonth 2 (March) in 2024 gives
		// "2024-03", while mMonth 10 gives "2024-11".
		tea_intime.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)));
	}

	/**
	 * Stores the picked date and refreshes the text; the stored values also seed the next dialog.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		// The id is not checked, since this Activity shows only the date dialog.
		return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	}

}
