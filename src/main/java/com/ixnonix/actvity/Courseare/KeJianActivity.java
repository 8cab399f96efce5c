/*
 * Runs the 课件 screen: each request goes through GetAudioVisual, whose Volley response is posted to
 * mHandler, which parses the JSON and rebuilds content_view for the tab chosen by FlagRequest (0
 * shows category sections, 1 and 2 show video rows). Tab clicks and pull-to-refresh both set
 * FlagRequest and miPagenum before requesting, and the handler reads both to decide which list to
 * clear and refill. The banner pager is filled from the parsed videos once, the first time tab 0
 * returns any, as tracked by FlagAd. A full-screen popup shows either the play list or the history
 * stored by KeJianClassHisAction for the current uid, with FlagTitle selecting which. A scroll
 * listener and a global layout listener keep a second copy of the tab bar pinned while the page
 * scrolls.
 */
package com.ixnonix.actvity.Courseare;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.action.KeJianClassHisAction;
import com.ixnonix.actvity.CheapBuy.BuySearchActivity;
import com.ixnonix.actvity.CheapBuy.Search2Activity;
import com.ixnonix.adapter.KeJianClassHisListAdapter;
import com.ixnonix.adapter.KeJianVspecialAdapter;
import com.ixnonix.bean.ClassHisBean;
import com.ixnonix.bean.VcategoryBean;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.ixnonix.view.MyScrollView;
import com.ixnonix.view.PullToRefreshView;
import com.ixnonix.view.PullToRefreshView.OnHeaderRefreshListener;
import com.ixnonix.view.ViewPagerLayout;
import com.ixnonix.view.ViewPagerLayout.ViewPagerItem;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 课件
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class KeJianActivity extends BaseActivity implements OnClickListener, OnHeaderRefreshListener {

	//活动引用广告待图片
	private ViewPagerLayout vPager;
	/**
	 * Banner items, rebuilt from scratch each time initAd runs.
	 */
	private List<ViewPagerItem> pagerItemList;
	/**
	 * Stays 0 until initAd finishes and then becomes 1, so later tab-0 responses and refreshes do
	 * not add the banner items a second time.
	 */
	private  int FlagAd;
	//下拉刷新
	private PullToRefreshView mRefreshView;

	private User m_user;
	private MyKidApplication m_application;
	/**
	 * Stays 0 when getUser_2 returns null; it is only used as the key for the history and
	 * play-list store, while request URLs use StaticData.userid instead.
	 */
	private long uid;
	/**
	 * A new window is built on every PopupMenu call, and the ll_null click dismisses whichever one
	 * was built last.
	 */
	private PopupWindow popupList;
	/**
	 * The pinned copy of the tab bar; the scroll listener repositions it by hand with layout().
	 */
	private    View mTopBuyLayout;
	/**
	 * The tab bar inside the scrolling content; its top is the lowest point the pinned copy is
	 * placed at.
	 */
	private  View mBuyLayout;

	private ListView class_historyList;
	private KeJianClassHisListAdapter mHisListAdapter;
	private TextView class_history_clear;
	private   LinearLayout ll_null;
	private TextView his_title;
	private TextView tuij;
	private TextView zuix;
	private TextView zuir;
	private TextView imgLishi;
	private MyScrollView myScrollView;
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
	private   LinearLayout content_view;

	/**
	 * Gets the parsed videos of every response, whichever tab is active, and is cleared when page
	 * 1 arrives; the banner is built from it.
	 */
	private List<VideoBean> videoBeans = new ArrayList<VideoBean>();
	private List<VideoBean> adBeans = new ArrayList<VideoBean>();

	//Handler消息常量
	final  int MINEALBUM_HEADREFRESH = 0;

	//请求页
	int miPagenum = 1;

	/**
	 * Points at the list last passed to initContentView, which is TuijBeans in this code.
	 */
	private List<VcategoryBean> vcategoryBeans;

	//历史记录
	private int FlagTitle;
	private List<ClassHisBean> mHisList = new  ArrayList<ClassHisBean>();



	//tuij,zuix,zuir
	private int FlagRequest = 0;
	/**
	 * Rows for tab 1, drawn by initContentListView with type 0.
	 */
	private List<VideoBean> NewBeans = new ArrayList<VideoBean>();
	/**
	 * Rows for tab 2, drawn by initContentListView with type 1.
	 */
	private List<VideoBean> HostBeans = new ArrayList<VideoBean>();
	/**
	 * Category sections for tab 0.
	 */
	private List<VcategoryBean> TuijBeans = new ArrayList<VcategoryBean>();

	private ViewPagerLayout.OnViewPageClickListener viewPageClickListener;
	private MyScrollView.OnScrollListener onScrollListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState );
		initView();
	}

	/**
	 * Views must exist before initData runs, because the request callbacks touch mRefreshView, the
	 * tab bars and content_view.
	 */
	private  void initView(){
		SetBodyView(R.layout.activity_audiovisual,"课件",false);
		SetHeadLeftText("");
		SetHeadRight(R.drawable.btn_search0);
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);

		// imgList1 is hidden, leaving imgList to open the play list.
		findViewById(R.id.imgList1).setVisibility(View.GONE);
		(mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_vedio)).setOnHeaderRefreshListener(this);


		vPager = (ViewPagerLayout) findViewById(R.id.vPager);
		vPager.SetDotInfo(R.drawable.ico2, R.drawable.ico1);
		//设置自动切换 数值是毫秒
		vPager.SetAutoChange(2000);
		tuij = (TextView)findViewById(R.id.tuij_video1);
		tuij.setOnClickListener(this);
		zuix = (TextView)findViewById(R.id.zuix_video1);
		zuix.setOnClickListener(this);
		zuir = (TextView)findViewById(R.id.zuir_video1);
		zuir.setOnClickListener(this);
		imgLishi = (TextView)findViewById(R.id.imgLishi);

		findViewById(R.id.imgList).setOnClickListener(this);
		findViewById(R.id.imgLishi1).setOnClickListener(this);
		imgLishi.setOnClickListener(this);

		findViewById(R.id.imgShouc_video).setOnClickListener(this);
		findViewById(R.id.imgShouc_video1).setOnClickListener(this);

		myScrollView = (MyScrollView) findViewById(R.id.scrollView);
		mBuyLayout = findViewById(R.id.buy);
		mTopBuyLayout = findViewById(R.id.top_buy_layout);
		// Both tab bars stay hidden until the first response or error arrives, and both callbacks
		// make them visible.
		mTopBuyLayout.setVisibility(View.INVISIBLE);
		mBuyLayout.setVisibility(View.INVISIBLE);
		// onScrollListener and onGlobalLayoutListener are assigned in instance initializer blocks,
		// which run during construction, so they are non-null by the time they are registered
		// here.
		myScrollView.setOnScrollListener(onScrollListener);
		// Fires after every layout pass of the parent so the pinned bar is positioned even before
		// the user scrolls.
		findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		content_view = (LinearLayout) findViewById(R.id.content_view);

		initData();
	}
	/**
	 * 广告图片
	 */
	private void initAd(){
		// A LinkedList is handed to vPager.AddItem; each call builds a new list, so FlagAd keeps
		// this from running twice.
		pagerItemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
		adBeans = new ArrayList<VideoBean>(videoBeans);
		for (int i = 0; i < videoBeans.size(); i++) {
			// ViewPagerItem is an inner class, so a throwaway ViewPagerLayout is created just to
			// serve as its enclosing instance.
			ViewPagerItem viewPagerItem = new ViewPagerLayout(this) . new ViewPagerItem();
			// The Tag is the item's index in videoBeans at build time, and the click listener
			// reads it back as an index into adBeans, a copy of videoBeans taken here.
			viewPagerItem.Tag = i;
			viewPagerItem.strImgSrc = videoBeans.get(i).getPicture();
			pagerItemList.add(viewPagerItem);
		}
		//添加ViewPagerItem到容器
		vPager.AddItem(pagerItemList);
		vPager.SetOnViewPageClickListener(viewPageClickListener);
		FlagAd = 1;
	}
	/**
	 * The first request uses the tab-0 URL, matching the initial FlagRequest of 0.
	 */
	private void initData(){
		m_application = (MyKidApplication) this.getApplication();
		m_user = m_application.getUser_2();
		if (m_user != null) {
			uid = m_user.getUserId();
		}
		// The query is built as currPage, uid and usertype, for example currPage=1 followed by the
		// StaticData user id and type.
		String mUrl = StaticData.BASE_URL + BaseConfig.CLASS_IP+"?currPage="+miPagenum+"&uid="+StaticData.userid+"&usertype="+StaticData.usertype;
		GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		// Opening the popup from imgList shows the play list; imgLishi and imgLishi1 show the
		// history.
		case R.id.imgList:
			FlagTitle = 1;
			PopupMenu();
			break;
		case R.id.imgLishi:
			FlagTitle = 0;
			PopupMenu();
			break;
		case R.id.imgShouc_video:
			Utils.startActivity(KeJianActivity.this, KeJianVideoCollectActivity.class);

			break;
		case R.id.imgLishi1:
			FlagTitle = 0;
			PopupMenu();
			break;
		case R.id.imgShouc_video1:
			Utils.startActivity(KeJianActivity.this, KeJianVideoCollectActivity.class);
			break;
		case R.id.tuij_video1:
			// Tab 0 is reset before the request: the page goes back to 1, old sections are dropped
			// and content_view is emptied so the previous tab does not stay visible while loading.
			FlagRequest = 0;
			miPagenum = 1;
			TuijBeans.clear();
			content_view.removeAllViews();

			String mUrl = StaticData.BASE_URL + BaseConfig.CLASS_IP+"?currPage="+miPagenum+"&uid="+StaticData.userid+"&usertype="+StaticData.usertype;
			GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl);

			// The selected tab gets the underline drawable and highlight color; the other two lose
			// both.
			tuij.setBackgroundResource(R.drawable.centerine);
			tuij.setTextColor(getResources().getColor(R.color.cheap_buy_txt_color));
			zuix.setBackground(null);
			zuix.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
			zuir.setBackground(null);
			zuir.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
			break;
		case R.id.zuix_video1:
			FlagRequest = 1;
			miPagenum = 1;
			NewBeans.clear();
			content_view.removeAllViews();

			// Tab 1 uses the list endpoint with the newest suffix; the handler fills NewBeans
			// because FlagRequest is now 1.
			String mUrl_zx = StaticData.BASE_URL + BaseConfig.CLASS_List_IP+BaseConfig.DISCOUNS_Newest_URL+"&currPage="+miPagenum+"&uid="+StaticData.userid+"&usertype="+StaticData.usertype;
			GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl_zx);

			zuix.setBackgroundResource(R.drawable.centerine);
			zuix.setTextColor(getResources().getColor(R.color.cheap_buy_txt_color));
			tuij.setBackground(null);
			tuij.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
			zuir.setBackground(null);
			zuir.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
			break;
		case R.id.zuir_video1:
			FlagRequest = 2;
			miPagenum = 1;
			HostBeans.clear();
			content_view.removeAllViews();

			// Tab 2 uses the same list endpoint with the hottest suffix and fills HostBeans.
			String mUrl_zr = StaticData.BASE_URL + BaseConfig.CLASS_List_IP+BaseConfig.DISCOUNS_Hottest_URL+"&currPage="+miPagenum+"&uid="+StaticData.userid+"&usertype="+StaticData.usertype;
			GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl_zr);

			zuir.setBackgroundResource(R.drawable.centerine);
			zuir.setTextColor(getResources().getColor(R.color.cheap_buy_txt_color));
			tuij.setBackground(null);
			tuij.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
			zuix.setBackground(null);
			zuix.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
			break;
		// ll_null is a view in the popup layout, so this case only arises while a popup exists.
		case R.id.ll_null:
			popupList.dismiss();
			break;
		case R.id.class_history_clear:
			// FlagTitle still holds the value from when the popup was opened, so the store that is
			// cleared matches the list on screen.
			if (FlagTitle == 1) {
				KeJianClassHisAction.getInstance().clearPlayList(String.valueOf(uid));
			}else if(FlagTitle == 0){
				KeJianClassHisAction.getInstance().clearCalssHisBean(String.valueOf(uid));
			}
			// 清除数据
			mHisList.clear();
			// 更新
			mHisListAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_right:
			// Both static search-type fields are set before the search screen is started.
			BuySearchActivity.sType = 5;
			Search2Activity.IntoType = 5;
			Utils.startActivity(KeJianActivity.this, BuySearchActivity.class);
			break;
		default:
			break;
		}
	}



	/**
	 * RequestQueue执行网络请求
	 */
	public void GetAudioVisual(final int iRefreshType,String strUrl) {
		// A loading dialog is shown here and closed in both the success and the error callback.
		BaseConfig.showDialog(this);
		//用带Header请求服务
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl, new com.android.volley.Response.Listener<String>() {  
			@Override  
			public void onResponse(String response) {  
				Log.d("setmListRequest-------------", "response -> " + response.toString());

				String mResponse = response.toString();
				// The raw response goes to mHandler with what set to the caller's refresh type, so
				// all parsing and view building happens in handleMessage.
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = mResponse;
				mHandler.sendMessage(message);

				BaseConfig.cancelDialog();
			}  
		}, new com.android.volley.Response.ErrorListener() {  
			@Override  
			public void onErrorResponse(VolleyError error) {  
				// On failure the tab bars are still made visible and the pull-to-refresh header is
				// closed, but the lists and content_view keep what they had.
				Log.e("setmListRequest-------------", error.getMessage(), error);  
				mTopBuyLayout.setVisibility(View.VISIBLE);
				mBuyLayout.setVisibility(View.VISIBLE);
				mRefreshView.onHeaderRefreshComplete();
				BaseConfig.cancelDialog();
			}  
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String,String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		// queue is not declared in this class; the request is added and the queue started on every
		// call.
		queue.add(mStringRequest);
		queue.start();	
	}

	@SuppressLint("HandlerLeak") 
	Handler mHandler = new Handler() {  
		@Override
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			switch (msg.what) {
			case MINEALBUM_HEADREFRESH:
				//关闭上拉加载更多
				((PullToRefreshView) findViewById(R.id.pull_refresh_vedio)).setEnablePullLoadMoreDataStatus(false);

				mTopBuyLayout.setVisibility(View.VISIBLE);
				mBuyLayout.setVisibility(View.VISIBLE);

				mRefreshView.onHeaderRefreshComplete();
				// Header and tab bars are restored before this check, so they return to normal
				// even when no body is attached.
				if (msg.obj != null) {
					if (miPagenum == 1) {
						videoBeans.clear();
					}	
					ConfigControl.setConfigControl(KeJianActivity.this, ParseJson.errorcode);
					// Every response is parsed as videos here, even for tabs 1 and 2, which parse
					// the same text again below.
					videoBeans.addAll(ParseJson.parseVideoBeans(String.valueOf(msg.obj)));
					if (FlagRequest == 0) {
						// With no videos the banner is hidden; with some it is shown, and built
						// only if FlagAd is not yet 1.
						if (videoBeans.size() > 0) {
							findViewById(R.id.vPager).setVisibility(View.VISIBLE);
							if (FlagAd != 1) {
								initAd();
							}
						}else {
							findViewById(R.id.vPager).setVisibility(View.GONE);
						}
						List<VcategoryBean> atuijBeans = ParseJson.parseVKeJianBeans(String.valueOf(msg.obj));
						// An empty category result leaves TuijBeans and content_view as they were,
						// which after a tab click means the area stays empty.
						if (atuijBeans.size()> 0) {
							if (miPagenum == 1) {
								TuijBeans.clear();
							}	
							TuijBeans.addAll(atuijBeans);
							initContentView(TuijBeans);
						}
					}else if(FlagRequest == 1){
						if (miPagenum == 1) {
							NewBeans.clear();
						}	
						List<VideoBean> atuijBeans = ParseJson.parseVideoBeans(String.valueOf(msg.obj));
						// An empty page leaves the rows unchanged; otherwise all rows are redrawn
						// from the whole list.
						if (atuijBeans.size() != 0) {
							NewBeans.addAll(atuijBeans);
							initContentListView(NewBeans,0);
						}
					}else if(FlagRequest == 2){
						if (miPagenum == 1) {
							HostBeans.clear();
						}	
						List<VideoBean> atuijBeans = ParseJson.parseVideoBeans(String.valueOf(msg.obj));
						if (atuijBeans.size() != 0) {
							HostBeans.addAll(atuijBeans);	
							initContentListView(HostBeans,1);
						}
					}
				}
				break;

			default:
				break;
			}
		}  
	};
	//内容显示(最新和最热)
	@SuppressLint("SimpleDateFormat")
	private void initContentListView(List<VideoBean> beans,int type){
		content_view.removeAllViews();
		for (final VideoBean mbeans : beans) {
			View mView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.classlist_item, null);
			TextView classlist_title = (TextView)mView.findViewById(R.id.classlist_title);
			TextView classlist_num = (TextView)mView.findViewById(R.id.classlist_num);

			if (type == 0) {
				classlist_num.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.video_news), null, null, null); 
			}else if(type == 1){
				classlist_num.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.vedio_hot), null, null, null); 
			}
			classlist_title.setText(mbeans.getTitle());
			// The praise text is shown when present; otherwise the date from getCdate is shown
			// without year.
			if (mbeans.getPraise() != null) {
				classlist_num.setText(mbeans.getPraise());
			}else {
				//实例化一个SimpleDateFormat的对象，用于指定要把时间解析成怎样的格式
				SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd");
				try {
					// Parsing and reformatting normalizes the date, and DateFormat.parse(String)
					// ignores trailing text such as a time part; then it is split on dashes, so
					// month 03 and day 07 give rqs of year, 03, 07.
					String[] rqs = format.format(format.parse(mbeans.getCdate())).split("-");
					String md;
					// Only the month loses its leading zero, so month 03 and day 07 end up as 3-07
					// and month 11 and day 02 as 11-02.
					if (rqs[1].substring(0, 1).equals("0") ) {
						md = rqs[1].substring(1)+"-"+rqs[2];
					}else {
						md = rqs[1]+"-"+rqs[2];
					}
					classlist_num.setText(md);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
			mView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The selected bean is passed to the detail screen through static fields,
					// which must be set before startActivity.
					KeJIanVideoDetailActivity.videoBean = mbeans;
					KeJIanVideoDetailActivity.isShowWifi = true;
					Utils.startActivity(KeJianActivity.this, KeJIanVideoDetailActivity.class);
				}
			});

			content_view.addView(mView);	
		}
	}
	//内容显示(推荐)
	private   void initContentView(List<VcategoryBean> beans){
		vcategoryBeans = beans;
		content_view.removeAllViews();
		for (final VcategoryBean bean : vcategoryBeans) {
			View mView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vcategory_item, null);
			TextView txt_category = (TextView)mView.findViewById(R.id.txt_category);
			TextView midMore_video = (TextView)mView.findViewById(R.id.midMore_video);
			//推荐类型名称
			txt_category.setText(bean.getCategoryname());
			GridView middleList = (GridView) mView.findViewById(R.id.middleList);
			final KeJianVspecialAdapter adapter = new KeJianVspecialAdapter(bean.getVspecialBeans(),KeJianActivity.this);
			middleList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			//查看全部
			midMore_video.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The category id and name go to the more-videos screen through static fields
					// before it starts.
					KeJianMoreVideosActivity.mCategory = bean.getCategory();
					KeJianMoreVideosActivity.mTitle = bean.getCategoryname();
					Utils.startActivity(KeJianActivity.this, KeJianMoreVideosActivity.class);
				}
			});
			// item点击事件
			middleList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The grid position is resolved through this section's own adapter, so each
					// section's clicks map to its own items.
					KeJianVideoListActivity.sid = adapter.getItem(position).getId();
					KeJianVideoListActivity.strTitle = adapter.getItem(position).getSname();
					Utils.startActivity(KeJianActivity.this, KeJianVideoListActivity.class);
				}
			});
			content_view.addView(mView);	
		}
	}
	//Video History
	private void PopupMenu() {
		View mView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.class_history, null);
		class_historyList = (ListView) mView.findViewById(R.id.class_historyList);
		class_history_clear = (TextView) mView.findViewById(R.id.class_history_clear);
		his_title = (TextView) mView.findViewById(R.id.his_title);
		ll_null = (LinearLayout) mView.findViewById(R.id.ll_null);
		ll_null.setOnClickListener(this);
		class_history_clear.setOnClickListener(this);
		if (FlagTitle == 1) {
			his_title.setText("播放列表");
			mHisList.clear();
			// The store is queried up to three times; mHisList is replaced only when the stored
			// list is non-null and non-empty, otherwise it stays as the just-cleared list.
			if (KeJianClassHisAction.getInstance().getPlayLists(String.format("%d", uid)) != null&&KeJianClassHisAction.getInstance().getPlayLists(String.format("%d", uid)).size()!=0) {
				mHisList = KeJianClassHisAction.getInstance().getPlayLists(String.format("%d", uid));
			}
		}else if (FlagTitle == 0) {
			his_title.setText("历史记录");
			mHisList.clear();
			//获取播放历史记录
			if (KeJianClassHisAction.getInstance().getClassHisBeans(String.format("%d", uid)) != null && KeJianClassHisAction.getInstance().getClassHisBeans(String.format("%d", uid)).size() != 0) {
				mHisList = KeJianClassHisAction.getInstance().getClassHisBeans(String.format("%d", uid));
			}
		}
		// 初始化适配器
		mHisListAdapter = new KeJianClassHisListAdapter(mHisList,FlagTitle);
		class_historyList.setAdapter(mHisListAdapter);

		class_historyList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Only the stored video id, sid and title are copied into a new VideoBean for the
				// detail screen.
				VideoBean videoBeanDetail = new VideoBean();
				videoBeanDetail.setId(mHisList.get(pos).getHisVid());
				videoBeanDetail.setSid(mHisList.get(pos).getHisSid());
				videoBeanDetail.setTitle(mHisList.get(pos).getHisTxt());
				KeJIanVideoDetailActivity.videoBean = videoBeanDetail;
				KeJIanVideoDetailActivity.isShowWifi = true;
				Utils.startActivity(KeJianActivity.this, KeJIanVideoDetailActivity.class);
				// A copy of the clicked entry is built for the history removal, while the play
				// list is removed by its id alone.
				ClassHisBean mBean = new ClassHisBean();
				mBean.setHisId(mHisList.get(pos).getHisId());
				mBean.setHisSid(mHisList.get(pos).getHisSid());
				mBean.setHisUserId(mHisList.get(pos).getHisUserId());
				mBean.setHisVid(mHisList.get(pos).getHisVid());
				mBean.setHisTxt(mHisList.get(pos).getHisTxt());
				if (FlagTitle == 1) {
					//播放列表移除单项
					KeJianClassHisAction.getInstance().removePlayList(mHisList.get(pos).getHisId());
				}else if(FlagTitle == 0){
					KeJianClassHisAction.getInstance().removeCalssHisBean(mBean);
				}
				// The popup is dismissed after each item click, so it is rebuilt fresh from the
				// store the next time it opens.
				mHisListAdapter.notifyDataSetChanged();
				popupList.dismiss();
			}
		});

		// The window takes the full screen width and height and is focusable, so it covers the
		// activity while open.
		popupList = new PopupWindow(mView, getApplicationContext().getResources().getDisplayMetrics().widthPixels, getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		// On older platform versions a PopupWindow needs a background drawable for outside touches
		// and the back key to dismiss it.
		popupList.setBackgroundDrawable(new BitmapDrawable());
		popupList.setFocusable(true);
		popupList.setOutsideTouchable(true);// 点击其它地方消失
		popupList.update();

		// mTopBuyLayout only lends its window token; with the full-screen size, Gravity.BOTTOM
		// places the window over the whole display.
		popupList.showAtLocation(mTopBuyLayout, Gravity.BOTTOM, 0, 0);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		miPagenum = 1;
		if (FlagRequest == 0) {
			String mUrl = StaticData.BASE_URL + BaseConfig.CLASS_IP+"?currPage="+miPagenum+"&uid="+StaticData.userid+"&usertype="+StaticData.usertype;
			GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl);
		}else if(FlagRequest == 1){
			String mUrl_zx = StaticData.BASE_URL + BaseConfig.CLASS_List_IP+BaseConfig.DISCOUNS_Newest_URL+"&currPage="+miPagenum+"&uid="+StaticData.userid+"&usertype="+StaticData.usertype;
			GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl_zx);
		}else if(FlagRequest == 2){
			String mUrl_zr = StaticData.BASE_URL + BaseConfig.CLASS_List_IP+BaseConfig.DISCOUNS_Hottest_URL+"&currPage="+miPagenum+"&uid="+StaticData.userid+"&usertype="+StaticData.usertype;
			GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl_zr);
		}

	}
	{
		// Puts the pinned bar at whichever is lower, the scroll offset or the inline bar's top:
		// with the inline bar at 600, a scrollY of 200 places it at 600 over the inline bar, and a
		// scrollY of 800 places it at 800, following the scroll.
		onScrollListener= new  MyScrollView.OnScrollListener()
		{

			@Override
			public void onScroll(int scrollY)
			{
				int buyLayout2ParentTop = Math.max(scrollY,mBuyLayout.getTop());
				mTopBuyLayout.layout(0, buyLayout2ParentTop,mTopBuyLayout.getWidth(), buyLayout2ParentTop+mTopBuyLayout.getHeight());
			}
		};
	}

	{
		// Positions set by calling layout() on a child are overwritten by the parent's next layout
		// pass, so the pinned position is applied again after every pass.
		onGlobalLayoutListener=new  ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				onScrollListener.onScroll(myScrollView.getScrollY());
				System.out.println(myScrollView.getScrollY());
			}
		};
	}
	{
		// Set up during construction so it is ready when initAd registers it with the pager.
		viewPageClickListener =  new ViewPagerLayout.OnViewPageClickListener() {
			@Override
			public void OnViewPageClick(Object obj) {
				// The Integer is the Tag given in initAd, so the bean comes from the snapshot
				// rather than from videoBeans, which later responses clear and refill.
				KeJIanVideoDetailActivity.videoBean = adBeans.get((Integer)obj);
				KeJIanVideoDetailActivity.isShowWifi = true;
				Utils.startActivity(KeJianActivity.this, KeJIanVideoDetailActivity.class);
			}
		};
	}
}
