/*
 * Shows, for one school and one month, how many posts and comments each class made, and lets the
 * user pick another month or open a class's per-user breakdown. onCreate puts the current month in
 * the header and sets kaoqDate to its "yyyy-MM" form, then httpRequst stores the URL in BaseConfig
 * for that month and RequsetList fetches it. The response is parsed by initJsonDate into
 * base_list, which feeds the list adapter and the item-click handler. Confirming the year/month
 * dialog rewrites the header and kaoqDate and fetches again. A click passes the chosen class bean
 * and kaoqDate to GroupStatisicsSecondActivity.
 */
package com.ixnonix.actvity.statistic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.google.gson.Gson;
import com.ixnonix.R;
import com.ixnonix.bean.GroupFlowerBean;
import com.ixnonix.bean.GroupStatisticsItemBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级圈统计
 */
public class GroupStatisicsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Rows are shown by MyAdpter2 over base_list, so list position and base_list index match.
	 */
	private ListView classes; //班级列表
	/**
	 * Filled by initJsonDate; the item-click handler reads it by position, so it is only set once
	 * a response has arrived.
	 */
	private List<GroupStatisticsItemBean> base_list;
	//时间控件相关
	private AlertDialog.Builder builder;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private LinearLayout ll;

	/**
	 * Starting selection of the year wheel; getDataPick turns 1996 into wheel index 1996 - 1950 =
	 * 46.
	 */
	private int mYear = 1996;
	/**
	 * Zero-based month for the month wheel; 0 selects the first entry, "01".
	 */
	private int mMonth = 0;
	private Context context = this;

	private PopupWindow popupMenu;		//考勤设置

	private MyKidApplication m_application;
	private User m_user;
	/**
	 * Month being shown, as "yyyy-MM"; sent in the request URL and passed to the second page.
	 */
	private String kaoqDate;  //当前考情页面日期


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The header centre gets the current month label, and getDate sets kaoqDate as a side
		// effect, so it must run before httpRequst.
		SetBodyView(R.layout.group_statisti_one_view, "", false);
		SetHeadLeftText("");
		SetHeadRightText("");
		ShowHeadCenterLl(getDate());

		SetBackGroundColor(Color.parseColor("#ffffff"));

		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();

		initView();
		// Runs after initView so that classes exists when the response fills the list.
		httpRequst();
	}

	//获取已当前格式输出的时间
	@SuppressLint("SimpleDateFormat")
	private String getDate() {
		Date nowDate = new Date();
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy年MM月");
	
		Date nowdate=null;
		try {
			nowdate = df2.parse(df2.format(nowDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		kaoqDate = getChuanDate(df2.format(nowdate));

		return df2.format(nowdate);
	}

					
	private void initView() {
		findViewById(R.id.tv_left).setOnClickListener(this);

		findViewById(R.id.ll_kaoqingtitle).setOnClickListener(this);
		
		classes = (ListView) findViewById(R.id.classes);
		classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				GroupStatisticsItemBean bean = base_list.get(position);

				Intent intent = new Intent(context, GroupStatisicsSecondActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				bundle.putString("date",kaoqDate);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
	}

	// 点击事件在这里实现
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.tv_left:
				finish();
				break;
			case R.id.ll_kaoqingtitle:
				birDialog();
				break;

		default:
			break;
		}
	}

	void httpRequst(){

		// Fallback when kaoqDate is empty: uses the current month as "yyyy-MM" and keeps it in
		// kaoqDate for the second page.
		if(kaoqDate.equals("")){
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
			String date = sDateFormat.format(new java.util.Date());
			BaseConfig.setGroupTongJiURL(StaticData.school_id,date);
			kaoqDate = date;
		}else {
			BaseConfig.setGroupTongJiURL(StaticData.school_id,kaoqDate);
		}
		// The URL is read back from BaseConfig inside RequsetList, so it must be set first.
		RequsetList(context, queue);

	}

	// 请求班级统计
	public void RequsetList(Context context, RequestQueue queue) {
		// The progress dialog is closed in both the success and the error listener.
		BaseConfig.showDialog(context);
		// This Volley constructor with only a URL and two listeners sends a GET.
		StringRequest mStringRequest = new StringRequest(BaseConfig.getGroupTongJiURL(), new Response.Listener<String>() {

			private GroupFlowerBean fromJson;

			@Override
			public void onResponse(String response) {
				Log.d("Volley", "response -> " + response.toString());
				Gson gson = new Gson();
				// Gson parses the whole body into GroupFlowerBean; the class rows are then read
				// from its untyped data map.
				fromJson = gson.fromJson(response.toString(), GroupFlowerBean.class);
				
				initJsonDate(fromJson);

				BaseConfig.cancelDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Volley", error.getMessage(), error);
				BaseConfig.cancelDialog();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				// Every request carries the JSON headers and the stored token.
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};

		queue.add(mStringRequest);
		queue.start();
	}
	
	
	/**
	 * 解析班级统计数据并显示列表
	 */
	private void initJsonDate(GroupFlowerBean json){

		// With no data object nothing is rebuilt and the list keeps whatever it showed before.
		if (json.getData() != null) {
			
			base_list = new ArrayList<GroupStatisticsItemBean>();
			
			// Each entry in "classes" is a map with classname, classid, topicnum and topicomcnum.
			List<Map<String,Object>> list = (List<Map<String, Object>>) json.getData().get("classes");
			
			for(int i=0;i<list.size();i++){
				Map<String,Object> map = list.get(i);
				GroupStatisticsItemBean bean = new GroupStatisticsItemBean();
				
				String classname = map.get("classname").toString();
				// Gson reads untyped JSON numbers as Double, so each value is turned into text,
				// parsed and cut to long: 12 becomes 12.0, then "12.0", then 12L.
				Double classid = Double.parseDouble(map.get("classid").toString());
				Double topicnum = Double.parseDouble(map.get("topicnum").toString());
				Double topicomcnum = Double.parseDouble(map.get("topicomcnum").toString());
				
				bean.setClassid(classid.longValue());
				bean.setTopicnum(topicnum.longValue());
				bean.setTopicomcnum(topicomcnum.longValue());
				bean.setClassname(classname);
				
				base_list.add(bean);
			}

			// A new adapter over the new list replaces the old one on each successful load.
			classes.setAdapter(new MyAdpter2(base_list));
		}
	}
	
	
	/**
	 * 时间选择器（年月）
	 */
	private void birDialog() {

		View view = LayoutInflater.from(context).inflate(R.layout.kid_dialog_view,
				null);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		view.findViewById(R.id.title).setVisibility(View.GONE);

		ll.addView(getDataPick());

		builder = new AlertDialog.Builder(context, R.style.CustomDialog1);
		builder.setView(view);

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Wheel indexes map back to values: year index 46 gives 1950 + 46 = 1996, month
				// index 2 gives "03", so the label is "1996年03月".
				String date = (year.getCurrentItem() + 1950) + "年"
						+ ((month.getCurrentItem() + 1 < 10) ? "0"
								+ (month.getCurrentItem() + 1) : (month
								.getCurrentItem() + 1)) + "月";
				ShowHeadCenterLl(date);
				// The same label becomes "1996-03" for the request.
				kaoqDate = getChuanDate(date);

				httpRequst();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// 取消按钮事件
			}
		});
		builder.create().show();
	}

	/**
	 * 替换字符串		
	 * */
	public String replace(String from, String to, String source) {
		if (source == null || from == null || to == null)
			return null;
		StringBuffer bf = new StringBuffer("");
		int index = -1;
		while ((index = source.indexOf(from)) != -1) {
			bf.append(source.substring(0, index) + to);
			source = source.substring(index + from.length());
			index = -1;
		}
		bf.append(source);
		return bf.toString();
	}
	/**
	 * 替换年，月
	 * @param time
	 * @return
	 */
	private String getChuanDate(String time){
		String dateNian;
		String date;
		dateNian = replace("年","-",time);
		date = replace("月","",dateNian);
		return date;
	}
	
	/**
	 * Both callbacks are empty; it is attached to both wheels.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
		}
	};
	
	
    String yaer_flag="";
    String mouth_flag="";

	/**
	 * 时间选择器的view
	 * 
	 * @return
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);

		int curYear = mYear;
		int curMonth = mMonth + 1;
		View view = LayoutInflater.from(context).inflate(
				R.layout.wheel_date_picker, null);
		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				this, 1950, norYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
				this, 1, 12, "%02d");

		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		day.setVisibility(View.GONE);

		year.setVisibleItems(7);
		month.setVisibleItems(7);

		// Wheel indexes count from the first value, so the year index is the year minus 1950 and
		// the month index is the month minus 1.
		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);

		return view;
	}
	
	/**
	 * Shows a screen-sized popup whose field starts with the given text; confirming fetches the
	 * list again and closes the popup, and cancel only closes it.
	 */
	private void initPopupMenuSet(String days) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.activity_ppkaoqset, null);
		
		RelativeLayout bottomLayout = (RelativeLayout) v.findViewById(R.id.rl_buju);
		// Alpha 170 of 255 makes the background behind the popup partly transparent.
		bottomLayout.getBackground().setAlpha(170);
		
		final EditText edtDays = (EditText) v.findViewById(R.id.edt_dayskaoq);
		edtDays.setText(days);
		
		TextView sure = (TextView) v.findViewById(R.id.tv_sure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String classString = edtDays.getText().toString().trim();
				
				httpRequst();
				popupMenu.dismiss();
			}
		});
		TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupMenu.dismiss();
			}
		});

		popupMenu = new PopupWindow(v,
				getApplicationContext().getResources().getDisplayMetrics().widthPixels,
				getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);

		// The background drawable goes with setOutsideTouchable so that a touch outside can close
		// the popup.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		popupMenu.showAtLocation(v, Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置
	}	
	
	/**
	 * Shows the class name, post count and comment count for each class; a fresh row is inflated
	 * on each call and given a fixed height of 140 pixels.
	 */
	class MyAdpter2 extends BaseAdapter{
		
		private List<GroupStatisticsItemBean> list;

		public MyAdpter2(List<GroupStatisticsItemBean> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View contentView = LayoutInflater.from(context).inflate(
					R.layout.group_statistics_baseitem, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 140);

			contentView.setLayoutParams(layoutParams);

			TextView classname_tv = (TextView) contentView.findViewById(R.id.classname);
			TextView topicnum_tv = (TextView) contentView.findViewById(R.id.topicnum);
			TextView topiccomnum_tv = (TextView) contentView.findViewById(R.id.topiccomnum);
			
			GroupStatisticsItemBean bean = list.get(position);
			
			classname_tv.setText(bean.getClassname());
			topicnum_tv.setText("发帖数:" + bean.getTopicnum());
			topiccomnum_tv.setText("评论数:" + bean.getTopicomcnum());
			return contentView;
		}
		
	}
	
}
