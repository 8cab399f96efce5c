/*
 * Collects a guardian's details and submits them as the step after StudentEdit3Activity. Relation,
 * city and area are chosen from popups; the relation list is six fixed entries rebuilt on each
 * click, while city and area lists come from StudentEdit3Activity's static public_CitysList and
 * public_selfArea, so they hold whatever was last loaded there. On submit the ID number must pass
 * IDCard.IDCardValidate and the phone UseToolsUtil.isMobileNo before CheckResultActivity.flagInfo
 * is set and the request sent. A result code of "0" opens CheckResultActivity with flagmType set.
 */
package com.ixnonix.actvity.educationCard;

import android.annotation.SuppressLint;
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
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.IDCard;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.UseToolsUtil;
import com.ixnonix.utils.Utf8StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentEdit4Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Handed on by StudentEdit3Activity before this screen opens. It is sent as the uid parameter.
	 */
	public static String Uid;

	private RelativeLayout HeadMain;

	/******************************************************* 控件定义 *****************************************************************/
	// 监护人信息
	private EditText guardian_id;// 学籍卡-监护人信息-监护人身份证号
	private EditText guardian_name;// 学籍卡-监护人信息-监护人姓名
	private EditText guardian_addr;// 学籍卡-监护人信息-监护人详细地址
	private EditText guardian_phone;// 学籍卡-监护人信息-监护人手机号码
	private TextView guardian_city;// 学籍卡-监护人信息-监护人城市
	private TextView guardian_area;// 学籍卡-监护人信息-监护人区域
	private TextView guardian_appell;// 学籍卡-监护人信息-监护人称呼

	// 监护人信息默认数据
	private List<PopuCityBean> appellList;// 学籍卡-监护人信息-监护人称呼列表
	/**
	 * Reused for each of the six relation beans while the list is built.
	 */
	private PopuCityBean mAppell;// 学籍卡-监护人信息-监护人称呼对象

	/**
	 * Used to hide the soft keyboard at the start of every click.
	 */
	private InputMethodManager imm;

	/************************************************** 控件初始化开始 ************************************************************/
	private PopupWindow popupCity;// 城市区域弹出框
	private PopuCitysAdapter mCityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	// 页面初始化
	private void initView() {
		SetBodyView(R.layout.activity_education4, "监护人信息", false);
		SetHeadLeftText("");

		SetOnClickHeadLeft(this);

		HeadMain = (RelativeLayout) findViewById(R.id.HeadMain);

		/******************************************************* 控件初始化 *****************************************************************/
		guardian_id = (EditText) findViewById(R.id.guardian_id);// 学籍卡-监护人信息-监护人身份证号
		guardian_name = (EditText) findViewById(R.id.guardian_name);// 学籍卡-监护人信息-监护人姓名
		guardian_addr = (EditText) findViewById(R.id.guardian_add);// 学籍卡-监护人信息-监护人详细地址
		guardian_phone = (EditText) findViewById(R.id.guardian_phone);// 学籍卡-监护人信息-监护人手机号码
		guardian_city = (TextView) findViewById(R.id.guardian_city);// 学籍卡-监护人信息-城市
		guardian_area = (TextView) findViewById(R.id.guardian_area);// 学籍卡-监护人信息-区域
		guardian_appell = (TextView) findViewById(R.id.guardian_appell);// 学籍卡-监护人信息-称呼

		/**************************************点击事件监听器******************************************/
		guardian_appell.setOnClickListener(this);
		guardian_city.setOnClickListener(this);// 学籍卡-监护人信息-城市-点击
		guardian_area.setOnClickListener(this);// 学籍卡-监护人信息-区域-点击
		findViewById(R.id.sfrz_qr4).setOnClickListener(this);// 学籍卡-监护人信息-是否认证-信息确认-点击

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onClick(View v) {
		// Any view's window token identifies this window, so the keyboard closes whichever field
		// had focus.
		imm.hideSoftInputFromWindow(guardian_name.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.guardian_appell: // 点击选择监护人拥有称呼
			// 输入法默认隐藏
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// The keyboard is also set to stay hidden when the window regains focus; the relation
			// list is rebuilt on every click with six fixed entries, and flag 0 means a pick only
			// sets the text.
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

			PopupMenu(appellList, guardian_appell, 0);
			break;

		case R.id.guardian_city:// 学籍卡-监护人信息-城市-点击
			// 输入法默认隐藏
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// Shows the list last parsed by StudentEdit3Activity; the area is blanked because it
			// belongs to the previous city.
			PopupMenu(StudentEdit3Activity.public_CitysList, guardian_city, 0);
			guardian_area.setText("");
			break;
		case R.id.guardian_area:// 学籍卡-监护人信息-区域-点击
			// 输入法默认隐藏
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// Found by the current guardian city text, which matches a key only if it equals a
			// city content built in StudentEdit3Activity.getCitysList.
			PopupMenu(StudentEdit3Activity.public_selfArea.get(guardian_city
					.getText()), guardian_area, 0);

			break;
		case R.id.sfrz_qr4:// 学籍卡-监护人信息-是否认证-信息确认-点击 提交
			/******** 判断信息是否完整 *******/
			if (IDCard.IDCardValidate(guardian_id.getText().toString().trim())
					.equals("")) {
				// Reached only when IDCardValidate returned an empty string, which this code takes
				// as a valid ID; any other return becomes the toast in the else branch below.
				if (UseToolsUtil.isMobileNo(guardian_phone.getText().toString()
						.trim())) {
					// 当判断为都是有效信息的时候执行提交，否则提示信息错误
					CheckResultActivity.flagInfo = 1;

					// flagInfo is set before the request goes out, so it stays 1 even when the
					// request fails.
					submitRequest();// 提交
				} else {
					Toast.makeText(StudentEdit4Activity.this,
							"请填写有效的手机号码！", Toast.LENGTH_SHORT).show();
				}
			} else {
				// The validator is called again so its message can be shown.
				Toast.makeText(StudentEdit4Activity.this,
						IDCard.IDCardValidate(guardian_id.getText().toString()
								.trim()), Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * @param mList 待显示数据列表
	 * @param txt 需要改变的控件文本
	 */
	@SuppressLint("InflateParams")
	private void PopupMenu(final List<PopuCityBean> mList, final TextView txt,
			final int flag) {
		// Same popup as in StudentEdit3Activity, but flag is unused here: a pick only writes the
		// content into txt and dismisses the popup.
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
				String strCity = mList.get(pos).getContent();

				txt.setText(strCity);
				popupCity.dismiss();
			}
		});

		// Screen-sized and focusable, shown under the header bar.
		popupCity = new PopupWindow(mView,
						getApplicationContext().getResources().getDisplayMetrics().widthPixels,
						getApplicationContext().getResources().getDisplayMetrics().heightPixels,
						true);

		// The background drawable lets outside touches and back dismiss the popup.
		popupCity.setBackgroundDrawable(new BitmapDrawable());
		popupCity.setFocusable(true);
		popupCity.setOutsideTouchable(true);
		popupCity.update();
		popupCity.showAsDropDown(HeadMain);
	}

	/**
	 * 监护人信息提交
	 */
	public void submitRequest() {
		String url = null;
		// 监护人身份证号码 隐含是否验证
		// 监护人姓名
		// 监护人称呼 监护人称呼，关系：爸爸、妈妈、爷爷、奶奶、外公、外婆
		// 监护人手机号
		// 监护人城市
		// 监护人 区域
		// 监护人详细地址
		try {
			String m_guardian_name = URLEncoder.encode(guardian_name.getText()
					.toString().trim(), "UTF-8");
			String m_guardian_appell = URLEncoder.encode(guardian_appell
					.getText().toString().trim(), "UTF-8");
			// ID and phone are sent unencoded; in onClick they have already passed IDCardValidate
			// and isMobileNo.
			String m_guardian_id = guardian_id.getText().toString().trim();
			String m_guardian_phone = guardian_phone.getText().toString().trim();
			String m_guardian_city = URLEncoder.encode(guardian_city.getText()
					.toString().trim(), "UTF-8");
			String m_guardian_area = URLEncoder.encode(guardian_area.getText()
					.toString().trim(), "UTF-8");
			// The URL below targets the same EDUCATION_STUDENT_IP endpoint as the student step,
			// adding the guardian fields and a fixed state=3.
			String m_guardian_addr = URLEncoder.encode(guardian_addr.getText()
					.toString().trim(), "UTF-8");

			// 组包
			url = String
					.format("%s%s?uid=%s&guardian=%s&relationship=%s&gidNumber=%s&gphone=%s&gcity=%s&garea=%s&address=%s&state=3",
							StaticData.BASE_URL,
							BaseConfig.EDUCATION_STUDENT_IP, Uid,
							m_guardian_name, m_guardian_appell, m_guardian_id,
							m_guardian_phone, m_guardian_city,
							m_guardian_area, m_guardian_addr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Closed again by both listeners.
		BaseConfig.showDialog(context);

		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String mResponse = response.toString();

						// startActivity only queues the launch, so flagmType, assigned right after
						// it on the same thread, is already set when CheckResultActivity is
						// created; any code other than "0" only closes the dialog.
						if (ParseJson.Successfully(mResponse).equals("0")) {
							Toast.makeText(StudentEdit4Activity.this,
									"添加 教育卡完成", Toast.LENGTH_SHORT).show();

							// 跳转到审核结果界面
							startActivity(new Intent(
									StudentEdit4Activity.this,
									CheckResultActivity.class));
							// 跳转到审核结果界面传递的信息
							CheckResultActivity.flagmType = "孩子";

						}

						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(), error);
						BaseConfig.cancelDialog();
						// Failures show a retry toast and leave the form filled in for another
						// submit.
						Toast.makeText(StudentEdit4Activity.this, "请求失败,请重试！", Toast.LENGTH_SHORT).show();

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
		// The request is queued and the queue started, as in StudentEdit3Activity.
		queue.add(mStringRequest);
		queue.start();

	}
}
