/*
 * Shows the per-user notice statistics of one class for the month chosen on the class list screen.
 * onCreate reads the class bean and the month string from the Intent, writes the class id and
 * month into BaseConfig's URL, and queues a Volley GET that carries a token header. Gson parses
 * the response into GroupFlowerBean, whose "users" entries become GongGaoSecondBean rows. Each row
 * is inflated straight into one of two LinearLayouts: the row named 家长 goes to the parent area and
 * every other row to the teacher area. The back button finishes the activity.
 */
package com.ixnonix.actvity.statistic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ixnonix.R;
import com.ixnonix.bean.GongGaoSecondBean;
import com.ixnonix.bean.GongGaoStatisticsBean;
import com.ixnonix.bean.GroupFlowerBean;
import com.ixnonix.bean.GroupSecondItemBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*** 
 * 通知统计二级列表界面
 *
 */
public class GongGaoStatisicsSecondActivity extends BaseActivity implements OnClickListener {
	private User m_user;
	private MyKidApplication m_application;
	/**
	 * Rebuilt on each successful response; holds the rows in server order before they are
	 * inflated.
	 */
	private ArrayList<GongGaoSecondBean> base_list;
	/**
	 * The class id and the "yyyy-MM" month both come from Intent extras, and together they select
	 * the statistics URL.
	 */
	private long classid;
	private String date;
	/**
	 * teacher_lv and parent_lv receive the inflated rows; parent_list is hidden at startup and
	 * nothing in this class shows it again.
	 */
	private LinearLayout teacher_lv, parent_lv,parent_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.SetBodyView(R.layout.group_statisics_second_view,
				"通知统计", false);
		this.SetHeadLeftText("");
		this.SetHeadRightText("");
		this.SetBackGroundColor(Color.parseColor("#ffffff"));
		m_application =  (MyKidApplication) GongGaoStatisicsSecondActivity.this.getApplication();
		m_user = m_application.getUser_2();
		// getIntentDate already sends the request before initView runs. Volley delivers the
		// response on the main thread after onCreate returns, so the layouts bound by initView are
		// ready when rows are added.
		getIntentDate();
		initView();
	}
	
	private void getIntentDate(){
		Intent intent=this.getIntent();
		Bundle bundle=intent.getExtras();
		// "date" is the "yyyy-MM" string and "bean" is the serialized class row put by the list
		// screen. Without a bean extra, getClassid throws a NullPointerException.
		date = intent.getStringExtra("date");
		GongGaoStatisticsBean bean=(GongGaoStatisticsBean) bundle.get("bean");
		this.classid=bean.getClassid();
		bean.getClassname();
		bean.getReleasenum();
		bean.getReadnum();
		
		httpRequst();
	}
	
	/****
	 * 说明:获取数据
	 */
	private void httpRequst() {
		// The URL is kept in BaseConfig, so it has to be set here before RequsetList reads it back
		// with getGongGaoTongJi2URL.
		BaseConfig.setGongGaoTongJi2URL(classid, date);
		RequsetList(context, queue);
	}
	
	private void initView(){
		this.findViewById(R.id.tv_left).setOnClickListener(this);
		teacher_lv = (LinearLayout) findViewById(R.id.teacher_lv);
		parent_lv = (LinearLayout) findViewById(R.id.parent_lv);
		parent_list = (LinearLayout) findViewById(R.id.parent_list);
		
		parent_list.setVisibility(View.GONE);
	}
	
	/**
	 * Inflates one row per bean and appends it. Existing children of both layouts are kept, so the
	 * layouts accumulate rows if this runs more than once.
	 */
	private void addView(LinearLayout teacher_view,LinearLayout parent_view, List<GongGaoSecondBean> list){
		
		for(int i = 0; i < list.size(); i++){
			GongGaoSecondBean bean = list.get(i);
					View contentView = LayoutInflater.from(context).inflate(R.layout.group_second_view, null);
					// Rows are a fixed 120 pixels high with a 10 pixel left margin. LinearLayout
					// params are used because the parent is a LinearLayout.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120);
					layoutParams.setMargins(10, 0, 0, 0);
					contentView.setLayoutParams(layoutParams);
					TextView username_tv = (TextView) contentView.findViewById(R.id.username);
					TextView fatie_tv = (TextView) contentView.findViewById(R.id.fatie);
					TextView pinlun_tv = (TextView) contentView.findViewById(R.id.pinlun);
					
					username_tv.setText(bean.getUsername());
					fatie_tv.setText(bean.getReleasenum()+"");
					pinlun_tv.setText(bean.getReadnum()+"");
					// An exact match on 家长 routes the aggregated parent row to parent_view and
					// prefixes 所有 to its label; every other username counts as a teacher row.
					if(!bean.getUsername().equals("家长")){
						teacher_view.addView(contentView);
					}else{
						username_tv.setText("所有"+bean.getUsername());
						parent_view.addView(contentView);
					}
		}
	}
	
	/** 
	* @param context 
	* @param queue 请求队列 
	*/  
	public void  RequsetList(Context context, RequestQueue queue) { 
		// The loading dialog is closed in both the success and the error callback.
		BaseConfig.showDialog(context);
		StringRequest mStringRequest = new StringRequest(BaseConfig.getGongGaoTongJi2URL(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("Volley", "response -> " + response.toString());
				Gson gson= new Gson();
				GroupFlowerBean fromJson = gson.fromJson(response.toString(), GroupFlowerBean.class);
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
		        // The token from StaticData is appended directly after "Token" to form the
		        // Authorization value.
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
			base_list = new ArrayList<GongGaoSecondBean>();
			// "users" is read as a list of maps; Gson gives untyped JSON numbers as Doubles.
			List<Map<String,Object>> list=(List<Map<String,Object>>) json.getData().get("users");
			for(int i=0;i<list.size();i++){
				Map<String, Object> map=list.get(i);
				GongGaoSecondBean bean=new GongGaoSecondBean();
				
				String usernames=map.get("username").toString();
				// Numbers go through toString and parseDouble, so a value that arrives as 5.0
				// becomes the long 5 after longValue; any fractional part is dropped.
				Double releasenums=Double.parseDouble(map.get("releasenum").toString());
				Double readnums=Double.parseDouble(map.get("readnum").toString());
				
				bean.setUsername(usernames);
				bean.setReadnum(readnums.longValue());
				bean.setReleasenum(releasenums.longValue());
				base_list.add(bean);
			}
			
			// Only reached when data is non-null; a null data leaves both layouts as they were.
			addView(teacher_lv ,parent_lv, base_list);
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		default:
			break;

		}
	}
	
	/**
	 * Adapter over GroupSecondItemBean that shows topicnum and topicomcnum in the same row layout
	 * as addView. Each getView inflates a new view and ignores convertView.
	 */
	class MyAdpter extends BaseAdapter{
		private List<GroupSecondItemBean> list;
		
		public MyAdpter(List<GroupSecondItemBean> list){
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
			View contentView = LayoutInflater.from(context).inflate(R.layout.group_second_view, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120);
			layoutParams.setMargins(10, 0, 0, 0);
			contentView.setLayoutParams(layoutParams);
			TextView username_tv = (TextView) contentView.findViewById(R.id.username);
			TextView fatie_tv = (TextView) contentView.findViewById(R.id.fatie);
			TextView pinlun_tv = (TextView) contentView.findViewById(R.id.pinlun);
			
			GroupSecondItemBean bean=list.get(position);
			username_tv.setText(bean.getUsername());
			fatie_tv.setText(bean.getTopicnum()+"");
			pinlun_tv.setText(bean.getTopicomcnum()+"");
			return contentView;
		}
		
	}


}
