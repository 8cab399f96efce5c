/*
 * Shows a student's education-card details in a form that starts read-only and can be switched
 * into edit mode, then sends the edited values to the server. The profile comes from the static
 * stuInfoBean, which onCreate reads once after filling both date fields with the current year and
 * month. The right header button toggles every field between read-only and editable, and shows or
 * hides the submit view. Editable plain TextViews open choosers rather than taking typed text: a
 * sex popup, six guardian relationships, date pickers, and a school → grade → class chain of
 * network lookups. In that chain, the chosen school id feeds the grade query and the chosen grade
 * id feeds the class query.
 */
package com.ixnonix.actvity.educationCard;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.ixnonix.bean.StuInformationsBean;
import com.ixnonix.main.activity.BaseActivity;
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

/**
 * Every view of the form is registered with this single click listener, and onClick tells them
 * apart by view id, so each newly wired view needs a case there.
 */
@SuppressWarnings("deprecation")
public class BasicInfoStudentActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Typed fields: editable mode gives them focus and a cursor, and read-only mode takes those
	 * away.
	 */
	private EditText stu_info_name,stu_info_phone,stu_info_email,stu_info_idnum;
	private EditText stu_info_gname,stu_info_gidNumber,stu_info_gphone,stu_info_gaddress;
	private RelativeLayout HeadMain;

	/**
	 * Chooser fields: they are never typed into, and in editable mode a tap opens a popup, a
	 * network list or a date picker.
	 */
	private TextView stu_info_sex,stu_info_grade,stu_info_birth;
	private TextView stu_info_school,stu_info_class;
	private TextView stu_info_gcw,stu_info_intime;
	
	/**
	 * city_ifno and area_info are only switched between modes here and never filled; the city and
	 * area used for the school lookup come from the profile into m_city and m_area.
	 */
	private TextView  city_ifno,area_info;
	/**
	 * m_uid is the profile id, sent as uid on submit; m_city and m_area are URL-encoded into the
	 * school query.
	 */
	private String  m_city,m_area,m_uid;
	
	/**
	 * appellList is rebuilt with the six relationship choices on every tap of the relationship
	 * field; mAppell is only a scratch item while building it.
	 */
	private List<PopuCityBean> appellList;
	private PopuCityBean mAppell;
	
	private InputMethodManager imm;
	/**
	 * Kept as fields so onClick and the list item listener can dismiss whichever popup is
	 * currently open.
	 */
	private PopupWindow popupIdentity,popupCity;
	private PopuCitysAdapter mCityAdapter;
	/**
	 * Views from the sex popup's layout; btn_tea and btn_stu are relabelled as the male and female
	 * choices.
	 */
	private TextView btn_tea, btn_stu,id_cancel;

	//是否编辑內容（不可修改 、可修改）
	private int flagEdit = 0;
	
	/**
	 * Gender code sent on submit: "0" for male, "1" for female, or null if neither the profile nor
	 * the popup has set it.
	 */
	String int_sex = null;

	/**
	 * SCHOOLID is set when a school is picked (PopupMenu flag 2) and GRADEID when a grade is
	 * picked (flag 3); they become the sid and gid query values.
	 */
	private String SCHOOLID,GRADEID;
	/**
	 * Keys for showDialog/onCreateDialog; the platform creates each dialog once per id and reuses
	 * it.
	 */
	private static final int DATE_DIALOG_ID = 0;
	private static final int DATE_BIRTH_ID = 1;
	/**
	 * One date is shared by both pickers and both display methods, so a date picked in one dialog
	 * becomes the starting date of the other.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Start with the form read-only. setDateTime must run before initInfo, so that a profile's own
	 * birthday and entry time replace the current-month defaults; with a null bean the defaults
	 * remain.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initView();

		isEditAble(flagEdit);

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		setDateTime();
		initInfo(stuInfoBean);//初始化用户信息
	}

	/**
	 * Builds the header (title, empty left text, right text "修改"), routes both header taps to
	 * onClick, and looks up every form view. Any view used before this runs would be null.
	 */
	private void initView() {
		SetBodyView(R.layout.activity_info_student, "基本信息", false);
		SetHeadLeftText("");
		SetHeadRightText("修改");
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		// The submit view. It is wired here but only made visible while editing.
		findViewById(R.id.infos_student).setOnClickListener(this);

		HeadMain = (RelativeLayout) findViewById(R.id.HeadMain);

		stu_info_name = (EditText) findViewById(R.id.stu_info_name);
		stu_info_idnum = (EditText) findViewById(R.id.stu_info_idnum);
		stu_info_gidNumber = (EditText) findViewById(R.id.stu_info_gidNumber);
		stu_info_sex = (TextView) findViewById(R.id.stu_info_sex);
		stu_info_birth = (TextView) findViewById(R.id.stu_info_birth);
		stu_info_phone = (EditText) findViewById(R.id.stu_info_phone);
		stu_info_email = (EditText) findViewById(R.id.stu_info_email);
		stu_info_school = (TextView) findViewById(R.id.stu_info_school);
		stu_info_grade = (TextView) findViewById(R.id.stu_info_grade);
		stu_info_class = (TextView) findViewById(R.id.stu_info_class);
		stu_info_intime = (TextView) findViewById(R.id.stu_info_intime);
		stu_info_gname = (EditText) findViewById(R.id.stu_info_gname);
		stu_info_gcw = (TextView) findViewById(R.id.stu_info_gcw);
		stu_info_gidNumber = (EditText) findViewById(R.id.stu_info_gidNumber);
		stu_info_gphone = (EditText) findViewById(R.id.stu_info_gphone);
		stu_info_gaddress = (EditText) findViewById(R.id.stu_info_gaddress);
		city_ifno = (TextView) findViewById(R.id.city_ifno);
		area_info = (TextView) findViewById(R.id.area_info);
	}

	/**
	 * 0 makes every field read-only and 1 makes every field editable. Any other value changes
	 * nothing.
	 */
	private void isEditAble(int iFlagEdit)  
	{
		if (iFlagEdit == 0) {

			setEditTextReadOnly(stu_info_sex);
			setEditTextReadOnly(stu_info_birth);
			setEditTextReadOnly(stu_info_gcw);
			setEditTextReadOnly(stu_info_school);
			setEditTextReadOnly(stu_info_grade);
			setEditTextReadOnly(stu_info_class);
			setEditTextReadOnly(stu_info_intime);

			setEditTextReadOnly(stu_info_name);
			setEditTextReadOnly(stu_info_idnum);//证件号码
			setEditTextReadOnly(stu_info_gname);//监护人
			setEditTextReadOnly(stu_info_phone);
			setEditTextReadOnly(stu_info_email);
			setEditTextReadOnly(stu_info_gidNumber);//证件号码
			setEditTextReadOnly(stu_info_gphone);
			setEditTextReadOnly(stu_info_gaddress);
			setEditTextReadOnly(city_ifno);
			setEditTextReadOnly(area_info);

		} else if (iFlagEdit == 1) {
			
			setEditTextEdit(stu_info_sex);
			setEditTextEdit(stu_info_birth);
			setEditTextEdit(stu_info_gcw);
			setEditTextEdit(stu_info_school);
			setEditTextEdit(stu_info_grade);
			setEditTextEdit(stu_info_class);
			setEditTextEdit(stu_info_intime);
			
			setEditTextEdit(stu_info_name);
			setEditTextEdit(stu_info_idnum);//证件号码
			setEditTextEdit(stu_info_gname);//监护人
			setEditTextEdit(stu_info_phone);
			setEditTextEdit(stu_info_email);
			setEditTextEdit(stu_info_gidNumber);
			setEditTextEdit(stu_info_gphone);
			setEditTextEdit(stu_info_gaddress);
			setEditTextEdit(city_ifno);
			setEditTextEdit(area_info);
		}
	}

	/**
	 * Every click hides the soft keyboard first, then dispatches by view id.
	 */
	@Override
	public void onClick(View v) {
		imm.hideSoftInputFromWindow(stu_info_name.getWindowToken(), 0);

		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.stu_info_sex:
			PopupSex();
			break;
		case R.id.stu_info_birth:
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			showDialog(DATE_BIRTH_ID);
			break;
		// Grade and class depend on the school, so both are cleared. The clearing happens right
		// after the request is queued, before any school is chosen.
		case R.id.stu_info_school:
			getSchoolsRequest();
			stu_info_grade.setText("");
			stu_info_class.setText("");
			break;
		// Class depends on the grade and is cleared for the same reason.
		case R.id.stu_info_grade:
			getGradesRequest();
			stu_info_class.setText("");
			break;
		case R.id.stu_info_class:
			getClassRequest();
			break;
		case R.id.stu_info_intime:
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			showDialog(DATE_DIALOG_ID);
			break;
		// Guardian relationship. The list is passed with flag 0, so only the text is recorded and
		// no id is stored.
		case R.id.stu_info_gcw:
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			appellList = new ArrayList<PopuCityBean>();
			mAppell = new PopuCityBean();
			mAppell.setContent("爸爸");
			appellList.add(mAppell);
			mAppell = new PopuCityBean();
			mAppell.setContent("妈妈");
			appellList.add(mAppell);
			mAppell = new PopuCityBean();
			mAppell.setContent("爷爷");
			appellList.add(mAppell);
			mAppell = new PopuCityBean();
			mAppell.setContent("奶奶");
			appellList.add(mAppell);
			mAppell = new PopuCityBean();
			mAppell.setContent("外公");
			appellList.add(mAppell);
			mAppell = new PopuCityBean();
			mAppell.setContent("外婆");
			appellList.add(mAppell);
			PopupMenu(appellList,stu_info_gcw,0);
			break;
		case R.id.infos_student:
			submitRequest();
			break;
		case R.id.infos_teacher:
			Toast.makeText(this, "添加 教育卡完成", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, CheckResultActivity.class));
			break;
		// The header text is the mode state. "修改" enters edit mode and shows submit. Any other
		// text ("取消") returns to read-only and hides submit without restoring the edited values.
		case R.id.tv_right:
			String title = ((TextView) findViewById(R.id.tv_right)).getText()
					.toString();
			if ("修改".equals(title)) {
				SetHeadRightText("取消");
				findViewById(R.id.infos_student).setVisibility(View.VISIBLE);
				flagEdit = 1;
				isEditAble(flagEdit);
			} else {
				SetHeadRightText("修改");
				flagEdit = 0;
				isEditAble(flagEdit);
				findViewById(R.id.infos_student).setVisibility(View.GONE);
			}
			break;
		case R.id.id_cancel:
			popupIdentity.dismiss();
			break;
		// Sex choices. Each one dismisses the popup and keeps the shown text and the gender code
		// in step: 男 is "0", 女 is "1".
		case R.id.btn_tea:
			popupIdentity.dismiss();
			stu_info_sex.setText("男");
			int_sex = "0";
			break;
		case R.id.btn_stu:
			popupIdentity.dismiss();
			stu_info_sex.setText("女");
			int_sex = "1";
			break;
		default:
			break;
		}
	}

	/**
	 * 选择性别
	 */
	@SuppressWarnings("deprecation")
	private void PopupSex() {
		// Inflates the shared two-choice layout and shows it as a full-screen popup anchored at
		// the bottom. Its three views are routed to onClick, which handles the choice and the
		// dismissal.
		View mView = ((LayoutInflater) getSystemService("layout_inflater"))
				.inflate(R.layout.identity_flag, null);
		btn_tea = (TextView) mView.findViewById(R.id.btn_tea);
		btn_stu = (TextView) mView.findViewById(R.id.btn_stu);
		id_cancel = (TextView) mView.findViewById(R.id.id_cancel);
		
		btn_tea.setText("男");
		btn_stu.setText("女");
		btn_tea.setOnClickListener(this);
		btn_stu.setOnClickListener(this);
		id_cancel.setOnClickListener(this);
		popupIdentity = new PopupWindow(mView,getApplicationContext().getResources().getDisplayMetrics().widthPixels,
				getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		// A background drawable is set so that outside touches, enabled just below, can dismiss
		// the popup.
		popupIdentity.setBackgroundDrawable(new BitmapDrawable());
		popupIdentity.setFocusable(true);
		popupIdentity.setOutsideTouchable(true);
		popupIdentity.update();
		popupIdentity.showAtLocation(btn_stu, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 选择列表弹出层
	 * 
	 * @param mList
	 * @param txt
	 * @param flag 2 记录学校ID，3 记录年级ID
	 */
	@SuppressWarnings("deprecation")
	private void PopupMenu(final List<PopuCityBean> mList,final TextView txt, final  int flag) {
		// Fills a full-screen list popup from mList. A tap writes the item's content into txt and,
		// depending on flag, stores the item id: 2 stores SCHOOLID, 3 stores GRADEID, and any
		// other value stores nothing. The tap then dismisses popupCity.
		View mView = ((LayoutInflater) getSystemService("layout_inflater"))
				.inflate(R.layout.popuwindow_cidys, null);
		// 菜单和菜单内容
		ListView list_citys = (ListView) mView
				.findViewById(R.id.popuCitys_List);
		mCityAdapter = new PopuCitysAdapter(mList);
		list_citys.setAdapter(mCityAdapter);
		mCityAdapter.notifyDataSetChanged();
		list_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				String strCity = mList.get(i).getContent();
				txt.setText(strCity);
				if(flag==2){
					SCHOOLID = mList.get(i).getId();
				}
				if(flag==3){
					GRADEID = mList.get(i).getId();
				}
				popupCity.dismiss();
			}
		});

		// popupCity is assigned after the listener is built, but the listener only reads it on a
		// tap, once the popup is showing.
		popupCity = new PopupWindow(mView,getApplicationContext().getResources().getDisplayMetrics().widthPixels,
				getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		popupCity.setBackgroundDrawable(new BitmapDrawable());
		popupCity.setFocusable(true);
		popupCity.setOutsideTouchable(true);
		popupCity.update();
		popupCity.showAsDropDown(HeadMain);// 窗口灰色区域和最外层主布局以上的布局大小一样所有写这个
	}
	
	/**
	 * 初始化用户信息
	 * 
	 * @param mInfosBean
	 */
	protected void initInfo(StuInformationsBean mInfosBean) {
		// A null bean leaves the form untouched. A gender other than "0" or "1" leaves both the
		// sex text and int_sex unchanged.
		if (mInfosBean != null) {
			stu_info_name.setText(mInfosBean.getName());
			stu_info_idnum.setText(mInfosBean.getIdNumber());
			if (mInfosBean.getGender().equals("0")) {// 男
				stu_info_sex.setText("男");
				int_sex = "0";
			} else if (mInfosBean.getGender().equals("1")) {// 女
				stu_info_sex.setText("女");
				int_sex = "1";
			}
			stu_info_birth.setText(mInfosBean.getBirthday());
			stu_info_phone.setText(mInfosBean.getTelnumber());
			stu_info_email.setText(mInfosBean.getEmail());
			stu_info_school.setText(mInfosBean.getSchool());
			stu_info_grade.setText(mInfosBean.getGrade());
			stu_info_class.setText(mInfosBean.getClasses());
			stu_info_intime.setText(mInfosBean.getEntrytime());
			stu_info_gname.setText(mInfosBean.getGuardian());
			stu_info_gcw.setText(mInfosBean.getRelationship());
			stu_info_gidNumber.setText(mInfosBean.getGidNumber());
			stu_info_gphone.setText(mInfosBean.getGphone());
			stu_info_gaddress.setText(mInfosBean.getAddress());
			// Stored rather than displayed: city and area feed getSchoolsRequest, and the id is
			// sent as uid in submitRequest.
			m_city = mInfosBean.getCity();
			m_area = mInfosBean.getArea();
			m_uid = mInfosBean.getId();
		}
	}
	
	/**
	 * Without both a city and an area, this returns before any progress dialog or request, so the
	 * tap does nothing. Otherwise the response is parsed into a school list, shown with flag 2 so
	 * the pick sets SCHOOLID.
	 */
	public void getSchoolsRequest() {// 用网络请求获取数据
		String url = null,m_citys = null,m_areas = null;
		try {
			if (m_city == null || m_area == null) {
				return;
			}
			// Encoding keeps the values from breaking the query: a space becomes "+" and "&"
			// becomes "%26".
			m_citys = URLEncoder.encode(m_city, "UTF-8");
			m_areas = URLEncoder.encode(m_area, "UTF-8");
			url = StaticData.BASE_URL+BaseConfig.GET_SCHOOL_IP+"?city="+m_citys+"&area="+m_areas;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The response is parsed twice, once for the null check and again for the
					// popup. A null parse shows nothing, and no message is given.
					Log.d("SUCCECT_COMMENT_POST-------------","response -> " + response.toString());
					String mResponse = response.toString();
					if(ParseJson.getSchools(mResponse) !=null){
						PopupMenu(ParseJson.getSchools(mResponse),stu_info_school,2);
					}	
					BaseConfig.cancelDialog();//取消进度条
				}
			},new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("setmListRequest-------------", error.getMessage(), error);
					BaseConfig.cancelDialog();//取消进度条
					Toast.makeText(BasicInfoStudentActivity.this, "请求失败,请重试！", Toast.LENGTH_SHORT).show();
				}
			}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept","application/json");
				headers.put("Authorization","Token"+StaticData.token);
				return headers;
			}
		};
		// queue is inherited from BaseActivity; the request is added and then the queue is
		// started.
		queue.add(mStringRequest);
		queue.start();
	}
	
	/**
	 * Queries grades for SCHOOLID. SCHOOLID is only set by picking a school through the school
	 * popup, so a grade tap before that sends whatever value it still holds. The result is shown
	 * with flag 3, so the pick sets GRADEID.
	 */
	public void getGradesRequest() {// 用网络请求获取数据
		String url = StaticData.BASE_URL+BaseConfig.GET_GRADE_IP+"?sid="+SCHOOLID;
		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					String mResponse = response.toString();
					if(ParseJson.getGrades(mResponse) !=null){
						PopupMenu(ParseJson.getGrades(mResponse), stu_info_grade,3);
					}	
					BaseConfig.cancelDialog();//取消进度条
				}
			},new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("setmListRequest-------------", error.getMessage(), error);
					BaseConfig.cancelDialog();//取消进度条
					Toast.makeText(BasicInfoStudentActivity.this, "请求失败,请重试！", Toast.LENGTH_SHORT).show();
				}
			}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept","application/json");
				headers.put("Authorization","Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}
	
	/**
	 * Queries classes for GRADEID, which is set by a grade pick. The result is shown with flag 0,
	 * so only the class text is recorded.
	 */
	public void getClassRequest() {// 用网络请求获取数据
		String url = StaticData.BASE_URL+BaseConfig.GET_CLASS_IP+"?gid="+GRADEID;
		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					String mResponse = response.toString();
					if(ParseJson.getCLASS(mResponse) !=null){
						PopupMenu(ParseJson.getCLASS(mResponse),stu_info_class,0);
					}	
					BaseConfig.cancelDialog();//取消进度条
				}
			},new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("setmListRequest-------------", error.getMessage(), error);
					BaseConfig.cancelDialog();//取消进度条
					Toast.makeText(BasicInfoStudentActivity.this, "请求失败,请重试！", Toast.LENGTH_SHORT).show();
				}
			}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept","application/json");
				headers.put("Authorization","Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}
	
	/**
	 * Reads every field, trims it and URL-encodes it, then sends the whole form as query
	 * parameters with a fixed state=3. For example, a name typed as " a b " is sent as name=a+b.
	 * The gender code and uid are inserted without encoding. An empty field is sent as an empty
	 * value.
	 */
	public void submitRequest() {// 用网络请求获取数据
		String url = null,m_stu_info_name=null,m_stu_info_idnum=null,m_stu_info_gname=null,m_stu_info_phone=null,m_stu_info_email=null,m_stu_info_gidNumber=null,m_stu_info_gphone=null,
		    m_stu_info_gaddress=null,m_stu_info_intime=null,m_stu_info_birth=null,m_stu_info_gcw=null,m_stu_info_school=null,m_stu_info_grade=null,m_stu_info_class=null;
		try {
			m_stu_info_name = URLEncoder.encode(stu_info_name.getText().toString().trim(), "UTF-8");
			m_stu_info_idnum = URLEncoder.encode(stu_info_idnum.getText().toString().trim(), "UTF-8");
			m_stu_info_gname = URLEncoder.encode(stu_info_gname.getText().toString().trim(), "UTF-8");
			m_stu_info_phone = URLEncoder.encode(stu_info_phone.getText().toString().trim(), "UTF-8");
			m_stu_info_email = URLEncoder.encode(stu_info_email.getText().toString().trim(), "UTF-8");
			m_stu_info_gidNumber = URLEncoder.encode(stu_info_gidNumber.getText().toString().trim(), "UTF-8");
			m_stu_info_gphone = URLEncoder.encode(stu_info_gphone.getText().toString().trim(), "UTF-8");
			m_stu_info_gaddress = URLEncoder.encode(stu_info_gaddress.getText().toString().trim(), "UTF-8");
			
			m_stu_info_birth = URLEncoder.encode(stu_info_birth.getText().toString().trim(), "UTF-8");
			m_stu_info_gcw = URLEncoder.encode(stu_info_gcw.getText().toString().trim(), "UTF-8");
			m_stu_info_school = URLEncoder.encode(stu_info_school.getText().toString().trim(), "UTF-8");
			m_stu_info_grade = URLEncoder.encode(stu_info_grade.getText().toString().trim(), "UTF-8");
			m_stu_info_class = URLEncoder.encode(stu_info_class.getText().toString().trim(), "UTF-8");
			m_stu_info_intime = URLEncoder.encode(stu_info_intime.getText().toString().trim(), "UTF-8");
			// The %s placeholders are filled in the order of the argument list. The text of the
			// school, grade and class fields is sent, not SCHOOLID or GRADEID.
			url = String.format("%s%s?idNumber="+"%s&name="+"%s&gender="+"%s&birthday="+"%s&telnumber="+"%s&email="+"%s&school="+"%s&grade="+"%s&classes="+"%s&entrytime="+"%s&guardian="+"%s&relationship="+"%s&gidNumber="+"%s&gphone="+"%s&address="+"%s&uid="+"%s&state=3",
					StaticData.BASE_URL, BaseConfig.EDUCATION_STUDENT_IP,m_stu_info_idnum,m_stu_info_name,int_sex,m_stu_info_birth,m_stu_info_phone,m_stu_info_email,m_stu_info_school,m_stu_info_grade,m_stu_info_class,m_stu_info_intime,
					m_stu_info_gname,m_stu_info_gcw,m_stu_info_gidNumber,m_stu_info_gphone,m_stu_info_gaddress,m_uid);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					String mResponse = response.toString();
					// Only the result "0" counts as success: the form returns to read-only and
					// submit is hidden, but the header text stays "取消". Any other result only
					// cancels the progress dialog, with no message.
					if(ParseJson.Successfully(mResponse).equals("0")){
						Toast.makeText(BasicInfoStudentActivity.this, "修改信息完成", Toast.LENGTH_SHORT).show();
							flagEdit = 0;
							isEditAble(flagEdit);
							findViewById(R.id.infos_student).setVisibility(View.GONE);
					}
					BaseConfig.cancelDialog();//取消进度条
				}
			},new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("setmListRequest-------------", error.getMessage(), error);
					BaseConfig.cancelDialog();//取消进度条
					Toast.makeText(BasicInfoStudentActivity.this, "请求失败,请重试！", Toast.LENGTH_SHORT).show();
				}
			}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept","application/json");
				headers.put("Authorization","Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * 设置默认时间 系统时间
	 * */
	private void setDateTime() {
		// Resets the shared date to today and writes it into both the entry-time and birth fields,
		// so both start as the current year and month.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		updateInDateDisplay();
		updateBIRTHDateDisplay();
	}

	/**
	 * 入学日期
	 * */
	private void updateInDateDisplay() {
		// Shows only year and month. Calendar months are zero-based, so one is added and single
		// digits are padded: month index 2 shows as 03, index 10 as 11. mDay is kept for the
		// pickers but never displayed.
		stu_info_intime.setText(new StringBuilder().append(mYear)
				.append("-")
				.append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1))
						: (mMonth + 1)));
	}
	
	/**
	 * 出生日期
	 * */
	private void updateBIRTHDateDisplay() {
		// Same year-month format as the entry time, written to the birth field.
		stu_info_birth.setText(new StringBuilder().append(mYear)
				.append("-")
				.append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1))
						: (mMonth + 1)));
	}
	
	/**
	 * 设置date Dialog
	 * */
	private DatePickerDialog.OnDateSetListener mBIRTHDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Birth picker result. It overwrites the shared date, so the entry-time picker will start
		// from the picked birth date.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateBIRTHDateDisplay();
		}
	};
	
	/**
	 * Entry-time picker result. It likewise overwrites the shared date, which then seeds the birth
	 * picker.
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
		
	/**
	 * Called once per id by the platform; each picker is seeded with the shared date at that
	 * moment. An unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		case DATE_BIRTH_ID:
			return new DatePickerDialog(this, mBIRTHDateSetListener, mYear, mMonth,
					mDay);
		
		}
		return null;
	}

	/**
	 * Runs before every showing, so a reused picker is moved to the current shared date instead of
	 * the date it was created with. The cast holds because onCreateDialog only makes date pickers.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	}
	
	/**
	 * 转化为可编辑文本框
	 */
	private void setEditTextEdit(TextView view) {
		// EditText is checked first because it is itself a TextView. Typed fields regain focus and
		// a cursor, while chooser fields get a trailing arrow icon with 10 px padding. Both kinds
		// get this activity as their click listener and the BaseColor text color.
		if (view instanceof EditText) {
			view.setCursorVisible(true);
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.setClickable(true);
		} else if (view instanceof TextView) {
			view.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.icon_next), null);
			view.setCompoundDrawablePadding(10);
		}
		view.setOnClickListener(this);
		view.setTextColor(getResources().getColor(R.color.BaseColor));
	}

	/**
	 * 转化为只读文本框
	 */
	private void setEditTextReadOnly(TextView view) {
		// The reverse of setEditTextEdit. Typed fields lose focus, cursor and clicks, chooser
		// fields lose their icon, and removing the listener makes taps do nothing in read-only
		// mode.
		if (view instanceof EditText) {
			view.setCursorVisible(false);
			view.setFocusable(false);
			view.setFocusableInTouchMode(false);
			view.setClickable(false);
		} else if (view instanceof TextView) {
			view.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}
		view.setOnClickListener(null);
		view.setTextColor(getResources().getColor(R.color.education_card));
	}
	
	/**
	 * Static profile read once by onCreate through initInfo. Its value at that moment decides what
	 * the form shows, and later changes are not picked up.
	 */
	public static StuInformationsBean stuInfoBean;
	
}
