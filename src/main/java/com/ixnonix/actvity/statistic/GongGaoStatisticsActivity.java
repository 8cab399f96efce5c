/*
 * Lists each class's notice release and read counts for one month and lets the user pick another
 * month. onCreate formats the current month as 年/月 text for the header, converts it to the
 * "yyyy-MM" form kept in kaoqDate, and requests the school's statistics through BaseConfig and
 * Volley. The response becomes GongGaoStatisticsBean rows that MyAdpter2 shows in the ListView.
 * Tapping a row opens GongGaoStatisicsSecondActivity with that bean and kaoqDate. Tapping the
 * header opens a year/month wheel dialog; its confirm button updates the header and kaoqDate and
 * requests again.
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
import android.view.View.OnClickListener;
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
import com.ixnonix.bean.GongGaoStatisticsBean;
import com.ixnonix.bean.GroupFlowerBean;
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

/*****
 * 发布统计的一级列表
 */
public class GongGaoStatisticsActivity extends BaseActivity implements OnClickListener {
	private User m_user;
	private ListView classes;
	private MyKidApplication m_application;
	/**
	 * The same list object backs the current adapter, so ListView positions index straight into
	 * it.
	 */
	private List<GongGaoStatisticsBean> base_list;
	/**
	 * The wheels are assigned by getDataPick each time the dialog is built and read by the
	 * dialog's confirm button.
	 */
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private PopupWindow popupMenu;
	private AlertDialog.Builder builder;
	private LinearLayout ll;
	/**
	 * The wheels are positioned from these two fields. mMonth is zero-based, so the initial
	 * position is index 0 on the month wheel, which is 01.
	 */
	private int mYear = 1996;
	private int mMonth = 0;
	private Context context = this;
	/**
	 * Month in "yyyy-MM" form. It is used both for the request URL and for the extra passed to the
	 * second screen.
	 */
	private String kaoqDate;
	String yaer_flag = "", mouth_flag = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.SetBodyView(R.layout.group_statisti_one_view,
				"", false);
		this.SetHeadLeftText("");
		this.SetHeadRightText("");
		// getDate also fills kaoqDate, so it must run before httpRequst below.
		this.ShowHeadCenterLl(getDate());
		this.SetBackGroundColor(Color.parseColor("#ffffff"));
		m_application =  (MyKidApplication) GongGaoStatisticsActivity.this.getApplication();
		m_user = m_application.getUser_2();
		initView();
		httpRequst();
	}
	
	/**
	 * Formats the current time as yyyy年MM月, then parses and reformats it, which yields the same
	 * text. It stores the yyyy-MM form in kaoqDate and returns the 年/月 form for the header.
	 */
	@SuppressLint("SimpleDateFormat") private String getDate() {
		Date nowDate=new Date();
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy年MM月");
		java.util.Date nowdate = null;
		try {
			nowdate = df2.parse(df2.format(nowDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		kaoqDate = getChuanDate(df2.format(nowdate));
		return df2.format(nowdate);
	}
	
	private void initView(){
		this.findViewById(R.id.tv_left).setOnClickListener(this);
		this.findViewById(R.id.ll_kaoqingtitle).setOnClickListener(this);
		classes=(ListView) findViewById(R.id.classes);
		classes.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// base_list is the list the current adapter was built on, so position matches the
				// tapped row.
				GongGaoStatisticsBean bean=base_list.get(position);
				Intent it = new Intent();
				it.setClass(context, GongGaoStatisicsSecondActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("bean", bean);
				bundle.putString("date", kaoqDate);
				it.putExtras(bundle);
				startActivity(it);
			}});
	}
	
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
	
	/****
	 * 说明:获取数据
	 */
	void httpRequst() {
		// When kaoqDate is empty, falls back to the current month and stores it, so the second
		// screen receives the same month that was requested.
		if(kaoqDate.equals("")){
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");    
			String date = sDateFormat.format(new Date());
			// The URL is kept in BaseConfig and read back in RequsetList, so it must be set before
			// the request is built.
			BaseConfig.setGongGaoTongJiURL(StaticData.school_id, date);
			
			kaoqDate = date;
		}else{
			BaseConfig.setGongGaoTongJiURL(StaticData.school_id, kaoqDate);
		}
		RequsetList(context, queue);
	}
	
	/** 
	* @param context 
	* @param queue 请求队列 
	*/  
	public void  RequsetList(Context context, RequestQueue queue) { 
		BaseConfig.showDialog(context);
		StringRequest mStringRequest = new StringRequest(BaseConfig.getGongGaoTongJiURL(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("Volley", "response -> " + response.toString());
				Gson gson= new Gson();
				GroupFlowerBean fromJson = gson.fromJson(response.toString(), GroupFlowerBean.class);
				// The adapter is replaced before the loading dialog is closed; the error path only
				// closes the dialog.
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
			  
		   /** 
		    * 重写getHeaders() 添加头信息
		    */  
		    @Override  
		    public Map<String, String> getHeaders() throws AuthFailureError {  
		        HashMap<String, String> headers = new HashMap<String, String>();  
		        headers.put("Accept", "application/json");  
		        headers.put("Content-Type", "application/json; charset=UTF-8");  
		        headers.put("Authorization", "Token" + StaticData.token);  
		        return headers;  
		    }  
		};  
		// 将请求添加到队列中  
		queue.add(mStringRequest);
		queue.start();
	}  
	
	private void initJsonDate(GroupFlowerBean json) {
		if(json.getData()!=null){
			base_list = new ArrayList<GongGaoStatisticsBean>();
			// "classes" is read as a list of maps whose number values Gson gives as Doubles.
			List<Map<String,Object>> list=(List<Map<String,Object>>) json.getData().get("classes");
			for(int i=0;i<list.size();i++){
				Map<String, Object> map=list.get(i);
				GongGaoStatisticsBean bean=new GongGaoStatisticsBean();
				
				String classnames=map.get("classname").toString();
				// Numbers pass through toString and parseDouble, so a classid that arrives as 7.0
				// becomes 7 after longValue; any fraction is dropped.
				Double classids=Double.parseDouble(map.get("classid").toString());
				Double releasenums=Double.parseDouble(map.get("releasenum").toString());
				Double readnums=Double.parseDouble(map.get("readnum").toString());
				
				bean.setClassid(classids.longValue());
				bean.setReadnum(readnums.longValue());
				bean.setReleasenum(releasenums.longValue());
				bean.setClassname(classnames);
				base_list.add(bean);
			}
			// A fresh adapter over the new list replaces the old one. base_list now points at the
			// same list, so item clicks stay aligned.
			classes.setAdapter(new MyAdpter2(base_list));
		}
		
	}
	
	private void birDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.kid_dialog_view, null);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		view.findViewById(R.id.title).setVisibility(View.GONE);
		// The picker view goes into the dialog layout's ll container, and the dialog's own title
		// is hidden.
		ll.addView(getDataPick());
		
		builder = new AlertDialog.Builder(context,R.style.CustomDialog1);
		builder.setView(view);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Converts wheel indexes back to values: year index 0 is 1950, and each
						// step adds one. Month index 2 gives 3, padded to "03"; index 10 gives
						// "11" unpadded. The result has the yyyy年MM月 shape expected by
						// getChuanDate.
						String date = (year.getCurrentItem()+ 1950) + "年"
								+ ((month.getCurrentItem() + 1) < 10 ? "0"
										+ (month.getCurrentItem() + 1)
										: (month.getCurrentItem() + 1)) + "月";
						ShowHeadCenterLl(date);
						kaoqDate = getChuanDate(date);
						
						httpRequst();
					}
				});
		// Cancel only closes the dialog; the header and kaoqDate keep their values.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {	
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	
	/**
	 * Cuts source at each match, appends the prefix plus the replacement, and continues on the
	 * rest. It returns null if any argument is null. Example: replace("年", "-", "A年B年") gives
	 * "A-B-".
	 */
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
	 * Turns yyyy年MM月 into yyyy-MM: 年 becomes "-" and 月 is removed.
	 */
	private String getChuanDate(String time){
		String str = replace("月", "", replace("年", "-", time));
		return str;
	}
	
	/****
	 * 日期选择
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth + 1;
		View view = LayoutInflater.from(context).inflate(R.layout.wheel_date_picker, null);
		year = (WheelView) view.findViewById(R.id.year);
		// The year wheel runs from 1950 to the current year, so an item's index equals its year
		// minus 1950, the same offset the confirm button adds back.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1950, norYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		// Months 1 to 12 are shown as two digits, so an item's index equals its month minus one.
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day wheel is hidden because the statistics are picked by month only.
		day.setVisibility(View.GONE);
		
		year.setVisibleItems(7);
		month.setVisibleItems(7);
		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth-1);
		return view;
	}

	/**
	 * Both callbacks are empty; scrolling changes nothing until the dialog is confirmed.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {}

		@Override
		public void onScrollingFinished(WheelView wheel) {}
	};
	
	/**
	 * Builds a full-screen popup whose text field is prefilled with days. Its confirm button
	 * re-requests with the current kaoqDate and dismisses the popup.
	 */
	private void initPopupMenuSet(String days) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// 获取自定义布局文件activity_ppkaoqset.xml的视图
		View v = layoutInflater.inflate(R.layout.activity_ppkaoqset, null);
		RelativeLayout bottomLayout = (RelativeLayout) v.findViewById(R.id.rl_buju);
		// An alpha of 170 out of 255 makes the bottom layout's background about two thirds opaque.
		bottomLayout.getBackground().setAlpha(170);
		final EditText edtDays = (EditText) v.findViewById(R.id.edt_dayskaoq);
		edtDays.setText(days);
		TextView tvSure = (TextView) v.findViewById(R.id.tv_sure);
		tvSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String daysEdt = edtDays.getText().toString().trim();
				httpRequst();
				popupMenu.dismiss();
			}
		});
		TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupMenu.dismiss();
			}
		});
		popupMenu = new PopupWindow(v, (getApplicationContext().getResources()
				.getDisplayMetrics()).widthPixels,
				(getApplicationContext().getResources().getDisplayMetrics()).heightPixels, true);
		// A non-null background drawable lets a PopupWindow close on outside touches and the back
		// key on older Android versions.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		popupMenu.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Inflates a fresh row for each position and ignores convertView. Rows are 140 pixels high,
	 * with AbsListView params because the parent is a ListView.
	 */
	class MyAdpter2 extends BaseAdapter{
		private List<GongGaoStatisticsBean> list;
		
		public MyAdpter2(List<GongGaoStatisticsBean> list){
			this.list=list;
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
			View contentView = LayoutInflater.from(context).inflate(R.layout.group_statistics_baseitem, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 140);
			contentView.setLayoutParams(layoutParams);
			TextView classname_tv = (TextView) contentView.findViewById(R.id.classname);
			TextView topicnum_tv = (TextView) contentView.findViewById(R.id.topicnum);
			TextView topiccomnum_tv = (TextView) contentView.findViewById(R.id.topiccomnum);
			
			GongGaoStatisticsBean bean=list.get(position);
			classname_tv.setText(bean.getClassname());
			// Counts are shown with the 发布数 and 阅读数 labels prefixed.
			topicnum_tv.setText("发布数:"+bean.getReleasenum());
			topiccomnum_tv.setText("阅读数:"+bean.getReadnum());
			
			return contentView;
		}
		
	}

}
