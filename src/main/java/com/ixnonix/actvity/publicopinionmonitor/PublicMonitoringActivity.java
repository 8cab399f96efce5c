/*
 * Shows two paged lists, keyed TIEZILIST and PINGLUNLIST, in a ViewPager, each filled from the
 * server through Volley and shown by its own adapter inside a pull-to-refresh view. Each load
 * first stores a URL in BaseConfig with the user id, page number and page size, then RequsetTieZi
 * or RequsetComment reads that URL back, so the set call must come right before its request. Every
 * response or error reaches mHandler as a Message whose what is the request type, and the handler
 * either replaces a list (head refresh) or appends to it (footer refresh). The bottom buttons and
 * swipes switch pages, and onResume reloads both lists while RUSHHE is non-empty.
 */
package com.ixnonix.actvity.publicopinionmonitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixnonix.R;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.ixnonix.view.PullToRefreshView;
import com.ixnonix.view.ViewPagerLayout;
import com.lanratra.android.common.application.MainerApplication;
import com.lanratra.android.common.persist.User;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PublicMonitoringActivity extends BaseActivity implements ViewPagerLayout.OnViewPageClickListener,
PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	/**
	 * Static and shared with other classes; onResume checks it but never clears it, so every
	 * resume reloads both lists while it stays non-empty.
	 */
	public static String RUSHHE = "";
	
	ViewPager mPager;
	MonitoringTieZiAdapter tieziAdapter;
	MonitoringCommentAdapter commentAdapter;
	private MainerApplication m_application;
	private User m_user;

	final String TIEZILIST = "帖子列表";
	final String PINGLUNLIST = "评论列表";
	
	/**
	 * Keyed by TIEZILIST and PINGLUNLIST; mHandler and onFooterRefresh look the adapters up by
	 * these keys, so the keys must match the put calls in initView.
	 */
	Map<String,BaseAdapter> mMonitorAdapterMap = new HashMap<String,BaseAdapter>();
	/**
	 * Index 0 holds the TIEZILIST page and index 1 the PINGLUNLIST page; mHandler, the pager
	 * adapter and the pager index used in onFooterRefresh all depend on this order.
	 */
	List<View> mOViews = new LinkedList<View>();
	
	/**
	 * This field is only ever set to 0; onFooterRefresh works out its page number in a local
	 * variable of the same name instead.
	 */
	int miPagenum = 0;
	/**
	 * Sent as the page size, and onFooterRefresh divides by a literal 10 that has to match it.
	 */
	int miPagesize = 10;
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!"".equals(RUSHHE)){
			// The URL must be set before the request, because RequsetTieZi takes its URL from
			// BaseConfig.getMonitorTieZiURL.
			BaseConfig.setMonitorTieZiURL(StaticData.userid,miPagenum,miPagesize);
			RequsetTieZi(context,queue,TIEZILIST_HEADREFRESH);
			BaseConfig.setMonitorCommentURL(StaticData.userid,miPagenum,miPagesize);
			RequsetComment(context,queue,COMMENTREQUSE_HEADREFRESH);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_monitor, "", false);
		SetHeadLeftText("");
		ShowTopBtn();
		SetHeadRight(R.drawable.edusz);
		SetBackGroundColor(Color.parseColor("#ffffff"));
		m_application = (MainerApplication) getApplication();
		m_user = m_application.getUser_2();
		
		
		// Both requests are queued before initView builds the adapters and views. Volley delivers
		// responses later on the main thread, so initView has run by the time mHandler uses them.
		BaseConfig.setMonitorTieZiURL(StaticData.userid,miPagenum,miPagesize);
		RequsetTieZi(context,queue,TIEZILIST_HEADREFRESH);
		BaseConfig.setMonitorCommentURL(StaticData.userid,miPagenum,miPagesize);
		RequsetComment(context,queue,COMMENTREQUSE_HEADREFRESH);
		
		initView();
	}
	
	private void initView(){
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
		findViewById(R.id.tv_right).setOnClickListener(clickListener);
		findViewById(R.id.tv_btleft).setOnClickListener(clickListener);
		findViewById(R.id.tv_btnright).setOnClickListener(clickListener);
		
		LayoutInflater Inflater = LayoutInflater.from(this);
		tieziAdapter = new MonitoringTieZiAdapter(this,this);
		mMonitorAdapterMap.put(TIEZILIST, tieziAdapter);
		// Both pages inflate the same layout, so list, pull_refresh_view and rl_moren are always
		// looked up inside one page's view, never on the activity.
		View tieziView = Inflater.inflate(R.layout.adapter_viewpagelist, null);
		ListView tieziList = (ListView)tieziView.findViewById(R.id.list);
		tieziList.setAdapter(tieziAdapter);
		((PullToRefreshView)tieziView.findViewById(R.id.pull_refresh_view)).setOnHeaderRefreshListener(this);
		((PullToRefreshView)tieziView.findViewById(R.id.pull_refresh_view)).setOnFooterRefreshListener(this);
		// Added first, so this becomes page 0.
		mOViews.add(tieziView);
		
		commentAdapter = new MonitoringCommentAdapter(this,this);
		mMonitorAdapterMap.put(PINGLUNLIST, commentAdapter);
		View commentView = Inflater.inflate(R.layout.adapter_viewpagelist, null);
		ListView commentList = (ListView)commentView.findViewById(R.id.list);
		commentList.setAdapter(commentAdapter);
		((PullToRefreshView)commentView.findViewById(R.id.pull_refresh_view)).setOnHeaderRefreshListener(this);
		((PullToRefreshView)commentView.findViewById(R.id.pull_refresh_view)).setOnFooterRefreshListener(this);
		mOViews.add(commentView);
		
		mPager = (ViewPager)findViewById(R.id.vp_main); 
		// With a limit of 2, both pages stay attached, so neither page view is destroyed while the
		// user swipes between them.
		mPager.setOffscreenPageLimit(mOViews.size());
		mPageAdapter Adapter = new mPageAdapter(); 
		mPager.setCurrentItem(0); 
		mPager.setAdapter(Adapter);
		// The listener keeps the two bottom buttons in step with the selected page.
		mPager.setOnPageChangeListener(new ViewPageChangeListener());
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here and consumed by returning true, so the default back handling does
		// not also run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			doFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void doFinish(){
		finish();
	}
	
	/**
	 * tv_btleft and tv_btnright jump to pages 0 and 1, tv_left closes the activity, and tv_right
	 * opens PublicMonitoringSetActivity.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_left:
				doFinish();
				break;
			case R.id.tv_btleft:
				mPager.setCurrentItem(0);
				break;
			case R.id.tv_btnright:
				mPager.setCurrentItem(1);
				break;
			case R.id.tv_right:
				Intent intent = new Intent(PublicMonitoringActivity.this, PublicMonitoringSetActivity.class);
				PublicMonitoringActivity.this.startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	public void OnViewPageClick(Object tag) {
		
	}
	
	
	/**
	 * The type tells the handler whether to replace the list (head refresh) or append to it
	 * (footer refresh). On a network error a message with no body is sent and the dialog is closed.
	 */
	public void RequsetTieZi(Context context,RequestQueue queue, final int type){
		BaseConfig.showDialog(context);
		// The StringRequest constructor without a method argument sends a GET to the URL last
		// stored by setMonitorTieZiURL.
		StringRequest mStringRequest = new StringRequest(BaseConfig.getMonitorTieZiURL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    	Log.d("Volley", "response -> " + response.toString());
                    	String strResult = response.toString();
						Message message = new Message();
						message.what = type;
						message.obj = strResult;
						// The raw body is passed on unparsed, and mHandler decodes it on the main
						// thread.
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.getMessage(), error);
                        // An empty message leaves obj null, which the handler treats as a failure,
                        // but it still ends the refresh animation for this type.
                        mHandler.sendEmptyMessage(type);
                        BaseConfig.cancelDialog();
                    }
                }){
        	@Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // The header value is the literal Token joined directly to the application's
                // token.
                headers.put("Authorization", "Token"+ m_application.getToken());
                return headers;
            }
        };
        queue.add(mStringRequest);
        queue.start();  
	}
	
	/**
	 * Works the same way as RequsetTieZi but takes its URL from getMonitorCommentURL, so
	 * setMonitorCommentURL must be called first.
	 */
	public void RequsetComment(Context context,RequestQueue queue, final int type){
		BaseConfig.showDialog(context);
		StringRequest mStringRequest = new StringRequest(BaseConfig.getMonitorCommentURL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    	Log.d("Volley", "response -> " + response.toString());
                    	String strResult = response.toString();
						Message message = new Message();
						message.what = type;
						message.obj = strResult;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.getMessage(), error);
                        mHandler.sendEmptyMessage(type);
                        BaseConfig.cancelDialog();
                    }
                }){
        	@Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Token"+ m_application.getToken());
                return headers;
            }
        };
        queue.add(mStringRequest);
        queue.start();  
	}
	
	/**
	 * Each case first ends the header or footer animation and then decodes the body. A null body
	 * or a failed DecodeJson shows a failure toast, and iRet 0 updates the adapter. Any other iRet
	 * shows strMessage in the head cases but is ignored in the footer cases.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIEZILIST_HEADREFRESH:
				PullToRefreshView tiezi =  (PullToRefreshView)mOViews.get(0).findViewById(R.id.pull_refresh_view);
				tiezi.onHeaderRefreshComplete();
				// Load-more is enabled again before decoding, because an earlier IsEnd may have
				// turned it off for this list.
				tiezi.setEnablePullLoadMoreDataStatus(true);
				MontiorListNode node1 = new MontiorListNode();
				if(msg.obj == null){
					Toast.makeText(PublicMonitoringActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}else if(!node1.DecodeJson((String)msg.obj)){
					Toast.makeText(PublicMonitoringActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}else{
					if(node1.iRet == 0){
						MonitoringTieZiAdapter adapter = (MonitoringTieZiAdapter)mMonitorAdapterMap.get(TIEZILIST);
						// Calling RemoveAll before AddInfos makes a head refresh replace the list
						// rather than extend it.
						adapter.RemoveAll();
						adapter.AddInfos(node1.lists,node1.keylists);
						adapter.notifyDataSetChanged();
						
						// An empty first page hides the refresh view and shows the rl_moren view
						// in its place.
						if(node1.lists.size() == 0){
							mOViews.get(0).findViewById(R.id.pull_refresh_view).setVisibility(View.GONE);
							mOViews.get(0).findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
						}else{
							mOViews.get(0).findViewById(R.id.pull_refresh_view).setVisibility(View.VISIBLE);
							mOViews.get(0).findViewById(R.id.rl_moren).setVisibility(View.GONE);
						}
						// Once the result reports its end, the footer pull is disabled so no
						// further page is requested.
						if(node1.IsEnd()){
							tiezi.setEnablePullLoadMoreDataStatus(false);
						}
					}else{
						Toast.makeText(PublicMonitoringActivity.this, node1.strMessage, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// A footer refresh appends to the list without clearing it, and the empty-view toggle
			// is not touched.
			case TIEZILIST_FOOTREFRESH:
				PullToRefreshView tiezi2 =  (PullToRefreshView)mOViews.get(0).findViewById(R.id.pull_refresh_view);
				tiezi2.onFooterRefreshComplete();
				MontiorListNode node2 = new MontiorListNode();
				if(msg.obj == null){
					Toast.makeText(PublicMonitoringActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}else if(!node2.DecodeJson((String)msg.obj)){
					Toast.makeText(PublicMonitoringActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}else{
					if(node2.iRet == 0){
						MonitoringTieZiAdapter adapter = (MonitoringTieZiAdapter)mMonitorAdapterMap.get(TIEZILIST);
						adapter.AddInfos(node2.lists,node2.keylists);
						adapter.notifyDataSetChanged();
						if(node2.IsEnd()){
							tiezi2.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			// Same steps as TIEZILIST_HEADREFRESH, applied to page 1 and the PINGLUNLIST adapter.
			case COMMENTREQUSE_HEADREFRESH:
				PullToRefreshView pinglun =  (PullToRefreshView)mOViews.get(1).findViewById(R.id.pull_refresh_view);
				pinglun.onHeaderRefreshComplete();
				pinglun.setEnablePullLoadMoreDataStatus(true);
				MontiorListNode node3 = new MontiorListNode();
				if(msg.obj == null){
					Toast.makeText(PublicMonitoringActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}else if(!node3.DecodeJson((String)msg.obj)){
					Toast.makeText(PublicMonitoringActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}else{
					if(node3.iRet == 0){
						MonitoringCommentAdapter adapter = (MonitoringCommentAdapter)mMonitorAdapterMap.get(PINGLUNLIST);
						adapter.RemoveAll();
						adapter.AddInfos(node3.lists,node3.keylists);
						adapter.notifyDataSetChanged();
						
						if(node3.lists.size() == 0){
							mOViews.get(1).findViewById(R.id.pull_refresh_view).setVisibility(View.GONE);
							mOViews.get(1).findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
						}else{
							mOViews.get(1).findViewById(R.id.pull_refresh_view).setVisibility(View.VISIBLE);
							mOViews.get(1).findViewById(R.id.rl_moren).setVisibility(View.GONE);
						}
						if(node3.IsEnd()){
							pinglun.setEnablePullLoadMoreDataStatus(false);
						}
					}else{
						Toast.makeText(PublicMonitoringActivity.this, node3.strMessage, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case COMMENTREQUSE_FOOTREFRESH:
				PullToRefreshView pinglun2 =  (PullToRefreshView)mOViews.get(1).findViewById(R.id.pull_refresh_view);
				pinglun2.onFooterRefreshComplete();
				MontiorListNode node4 = new MontiorListNode();
				if(msg.obj == null){
					Toast.makeText(PublicMonitoringActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}else if(!node4.DecodeJson((String)msg.obj)){
					Toast.makeText(PublicMonitoringActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}else{
					if(node4.iRet == 0){
						MonitoringCommentAdapter adapter = (MonitoringCommentAdapter)mMonitorAdapterMap.get(PINGLUNLIST);
						adapter.AddInfos(node4.lists,node4.keylists);
						adapter.notifyDataSetChanged();
						if(node4.IsEnd()){
							pinglun2.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * These are final fields with literal values, which makes them constant variables and lets the
	 * handler's switch use them as case labels. They double as Message.what and must stay
	 * distinct.
	 */
	final int TIEZILIST_HEADREFRESH = 0;
	final int TIEZILIST_FOOTREFRESH = 1;
	final int COMMENTREQUSE_HEADREFRESH = 2;
	final int COMMENTREQUSE_FOOTREFRESH = 3;
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The list to extend is chosen from the pager's current page, not from the view argument.
		int iIndex = mPager.getCurrentItem();
		switch ( iIndex ) {
		case 0:
		{
			// Works out the next zero-based page as count / 10. With 10 items loaded this gives
			// 10/10-1 = 0, then 1, so page 1 is requested. With 25 items it gives 2-1+1 = 2.
			int miPagenum = mMonitorAdapterMap.get(TIEZILIST).getCount() / 10 -1;
			miPagenum += 1;
			BaseConfig.setMonitorTieZiURL(StaticData.userid,miPagenum,miPagesize);
			RequsetTieZi(context,queue,TIEZILIST_FOOTREFRESH);
			break;
		}
		case 1:
		{
			int miPagenum = mMonitorAdapterMap.get(PINGLUNLIST).getCount() / 10 -1;
			miPagenum += 1;
			BaseConfig.setMonitorCommentURL(StaticData.userid,miPagenum,miPagesize);
			RequsetComment(context,queue,COMMENTREQUSE_FOOTREFRESH);
			break;
		}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Only the list on the current page is reloaded from page 0. The other list keeps its
		// loaded pages.
		int iIndex = mPager.getCurrentItem();
		miPagenum = 0;
		switch ( iIndex ) {
		case 0:
			BaseConfig.setMonitorTieZiURL(StaticData.userid,miPagenum,miPagesize);
			RequsetTieZi(context,queue,TIEZILIST_HEADREFRESH);
			break;
		case 1:
			BaseConfig.setMonitorCommentURL(StaticData.userid,miPagenum,miPagesize);
			RequsetComment(context,queue,COMMENTREQUSE_HEADREFRESH);
			break;
		}
	}
	
	
	/**
	 * Serves the two prebuilt views in mOViews directly, so the page views are created once in
	 * initView and reused.
	 */
	public class mPageAdapter extends PagerAdapter {  
        @Override
        public int getCount() {  
            return mOViews.size();  
        }  
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) { 
        	// Identity comparison works because instantiateItem returns the page view itself as
        	// the key object.
        	return arg0 == arg1; 
        }  
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) { 
        	container.removeView(mOViews.get(position)); 
        }  
        @Override
        public Object instantiateItem(ViewGroup container, int position) { 
        	container.addView(mOViews.get(position), 0);
        	// The page was just added at child index 0, and findViewById searches children in
        	// index order, so this finds the list of the page being instantiated.
        	ListView ListView1 =  (ListView)container.findViewById(R.id.list);
        	ListView1.setVerticalScrollBarEnabled(false);
        	return mOViews.get(position);
        }  
    }  
	
	private class ViewPageChangeListener implements ViewPager.OnPageChangeListener{  
        @Override  
        public void onPageScrollStateChanged(int arg0) { }  
 
        @Override  
        public void onPageScrolled(int arg0, float arg1, int arg2) { }  
 
        @Override  
        public void onPageSelected(int arg0) {  
        	// Disables the button for the page now shown and enables the other one, so the enabled
        	// button always switches pages.
        	if(arg0 == 0){
        		findViewById(R.id.tv_btleft).setEnabled(false);
        		findViewById(R.id.tv_btnright).setEnabled(true);
        	}
        	if(arg0 == 1){
        		findViewById(R.id.tv_btleft).setEnabled(true);
        		findViewById(R.id.tv_btnright).setEnabled(false);
        	}
        }  
	}
}
