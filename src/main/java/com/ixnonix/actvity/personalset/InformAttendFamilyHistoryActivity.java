/*
 * Shows a child's attendance records in a ListView inside a PullToRefreshView, paged miPagesize
 * rows at a time. Each request takes two steps: setChildKaoQinInfoURL stores school, class,
 * StaticData.baby_id, page and size in BaseConfig, then Requset reads the URL back, so the setter
 * must run first. Volley responses and errors reach mHandler tagged HEADREFRESH or FOOTREFRESH. A
 * header result replaces the adapter contents and sets miPagenum to 1, and a footer result appends
 * and increments it. initView issues the first header load, and onHeaderRefresh resets the page to
 * 0 before reloading.
 */
package com.ixnonix.actvity.personalset;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixnonix.R;
import com.ixnonix.adapter.InformAttendFamilyHistoryAdapter;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.InformAttendFamilyHistoryNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.view.PullToRefreshView;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.HashMap;
import java.util.Map;

/**
* Function： 考勤记录
*/
public class InformAttendFamilyHistoryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	private MyKidApplication m_application;
	private User m_user;
	
	PullToRefreshView mRefreshView;
	private InformAttendFamilyHistoryAdapter adapter;// 适配器
	private  ListView mListView;
	
	
	/**
	 * Message.what tags that tell mHandler whether a response replaces the list or extends it.
	 */
	final int HEADREFRESH = 0;
	final int FOOTREFRESH = 1;
	/**
	 * Page to request next; it moves only on a successful decode, so a failed footer load leaves
	 * it unchanged and the next pull asks for the same page.
	 */
	int miPagenum = 0;			// 当前页码
	int miPagesize = 10;			// 每页条数
	
	/***************************************************************************************************
	* SuperFunction: 初始化
	***************************************************************************************************/
	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      SetBodyView(R.layout.activity_historyfamilyhistory,"考勤记录",false);
	      SetBackGroundColor(Color.parseColor("#ffffff"));
	      SetHeadLeftText("");

	      m_application = (MyKidApplication) getApplication();
		  m_user = m_application.getUser_2();

	      initView();
	      
	  }
	 
	 private void initView() {
		 mRefreshView = ((PullToRefreshView)findViewById(R.id.pull_refresh_view));
		 mRefreshView.setOnHeaderRefreshListener(this);
		 mRefreshView.setOnFooterRefreshListener(this);
		 mListView = (ListView) findViewById(R.id.listview);
		 findViewById(R.id.tv_left).setOnClickListener(clickListener);
		 adapter = new InformAttendFamilyHistoryAdapter(this);
		 mListView.setAdapter(adapter);
		 adapter.notifyDataSetChanged();
		 
		 // The first load asks for page 0 and is tagged HEADREFRESH, so its result replaces the
		 // list.
		 BaseConfig.setChildKaoQinInfoURL(m_user.getLastSchoolId(),m_user.getLastClassId(), StaticData.baby_id,miPagenum, miPagesize);
		 Requset(context, queue,HEADREFRESH);
	 }
	 
	 /**
	  * Shows the progress dialog and sends a GET. The response string is passed to mHandler tagged
	  * with iRefreshType. On error, the dialog is closed and an empty message tagged with
	  * iRefreshType is sent to mHandler.
	  */
	 public void Requset(Context context,RequestQueue queue,final int iRefreshType)
	 {
		 BaseConfig.showDialog(context);
		 String url = BaseConfig.getChildKaoQinInfoURL();
		 StringRequest mStringRequest=new StringRequest(url,
		 	    new Response.Listener<String>() {
		 	        @Override
		 	        public void onResponse(String response) {
		 	            Log.d("Volley", "response -> " + response.toString() );  
		 	            String strResult = response.toString();
		 	            Message message = new Message();
		 	            message.what = iRefreshType;
		 	            message.obj = strResult;
		 	            mHandler.sendMessage(message);
		 	            // The dialog closes after the message is queued; the list update itself
		 	            // runs later when mHandler handles it.
		 	            BaseConfig.cancelDialog();
		 	        }
		 	    },
		 	    new Response.ErrorListener() {
		 	        @Override
		 	        public void onErrorResponse(VolleyError error) {
		 	            Log.e("Volley", error.getMessage(), error);
		 	            // An error posts a message with a null obj, so the handler only ends the
		 	            // refresh indicator and leaves the list and page number as they were.
		 	            mHandler.sendEmptyMessage(iRefreshType);
		 	            BaseConfig.cancelDialog();
		 	        }
		 	    }
		 	)
		 	{
			@Override
		    public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				// Every attendance request, head or foot, carries the application's token in the
				// Authorization header.
				headers.put("Authorization", "Token" + m_application.getToken());
				return headers;
		    }
		 		
		 	};

		 queue.add(mStringRequest);   
		 // Volley's start() stops any running dispatchers and starts new ones, so each request
		 // restarts the queue's threads.
		 queue.start();  
	 }
	 
	 Handler mHandler = new Handler(){
			
		public void handleMessage(Message msg) {

						super.handleMessage(msg);
						switch (msg.what) {
						case HEADREFRESH:
							// The header indicator is completed before decoding, so it ends even
							// when decoding fails.
							mRefreshView.onHeaderRefreshComplete();  
							InformAttendFamilyHistoryNode informAttendFamilyNodeNode = new InformAttendFamilyHistoryNode();
								if (msg.obj != null &&
									informAttendFamilyNodeNode.DecodeJson((String) msg.obj)) {
									ConfigControl.setConfigControl(InformAttendFamilyHistoryActivity.this, informAttendFamilyNodeNode.iRet);
									// After page 0 is shown, the next footer request asks for page
									// 1. Example: header success sets 1, a footer success requests
									// page 1 and moves to 2, and the next footer requests page 2.
									miPagenum=1;
									adapter.RemoveAll();
									adapter.AddListInfos(informAttendFamilyNodeNode.lists);
									adapter.notifyDataSetChanged();
									// An empty first page shows the rl_moren placeholder;
									// otherwise the placeholder is hidden.
									if (informAttendFamilyNodeNode.lists.size() == 0)
									{
										findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
									}
									else 
									{
										findViewById(R.id.rl_moren).setVisibility(View.GONE);
									}
									// When the node reports the end, pulling up to load more is
									// turned off.
									if (informAttendFamilyNodeNode.IsEnd())
									{
										//不能上拉刷新
										PullToRefreshView mRefreshView = ((PullToRefreshView)findViewById(R.id.pull_refresh_view));
										mRefreshView.setEnablePullLoadMoreDataStatus(false);
									}
							}
							break;
						case FOOTREFRESH:
							mRefreshView.onFooterRefreshComplete();
							InformAttendFamilyHistoryNode ccInfoNode2 = new InformAttendFamilyHistoryNode();
							if (msg.obj != null &&
									ccInfoNode2.DecodeJson((String) msg.obj)) {
									adapter.AddListInfos(ccInfoNode2.lists);
									adapter.notifyDataSetChanged();
									// Incremented only after the appended rows decode, so
									// miPagenum stays equal to the next page to fetch.
									miPagenum++;
									if (ccInfoNode2.IsEnd())
									{
										//不能上拉刷新
										PullToRefreshView mRefreshView = ((PullToRefreshView)findViewById(R.id.pull_refresh_view));
										mRefreshView.setEnablePullLoadMoreDataStatus(false);
									}
							}
							break;
							
						default:
							break;
						}

			};
		};	 
	 

	 
	 private View.OnClickListener clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_left: // 返回
					finish();
					break;
				default:
					break;
				}
			}
		};

		
	/********************************************************************************************************
	* SuperFunction: 上拉加载更多
	* @param view 
	******************************************************************************************************/
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		 BaseConfig.setChildKaoQinInfoURL(m_user.getLastSchoolId(),m_user.getLastClassId()
				 								, StaticData.baby_id, miPagenum, miPagesize);
		 Requset(context, queue,FOOTREFRESH);
	}
	
	/********************************************************************************************************
	* SuperFunction: 下拉刷新
	* @param view 
	******************************************************************************************************/
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset before the URL is built so the refresh fetches the first page; the handler sets it
		// to 1 on success.
		miPagenum = 0;
		BaseConfig.setChildKaoQinInfoURL(m_user.getLastSchoolId(),m_user.getLastClassId()
				 								, StaticData.baby_id, miPagenum, miPagesize);
		Requset(context, queue,HEADREFRESH);
	}
}
