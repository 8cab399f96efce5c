/*
 * Shows a paged list of courseware videos for the id in the static sid, with the static strTitle
 * as header, plus pull-to-refresh, a search button and taps that open the detail screen.
 * GetAudioVisual fetches a page and posts the raw response to mHandler, whose branch 0 replaces
 * the list and whose branch 1 appends to it. miPagenum is the shared page cursor: a reload sets it
 * to 1, the replace branch moves it to 2, and each appended page raises it by one. Both static
 * fields must be set before the activity starts, because initView and initData read them once.
 */
package com.ixnonix.actvity.Courseare;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.actvity.CheapBuy.BuySearchActivity;
import com.ixnonix.actvity.CheapBuy.Search2Activity;
import com.ixnonix.adapter.KeJianVideoAdapter;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.HorizontalSlideDeleteListView;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.ixnonix.view.PullToRefreshView;
import com.ixnonix.view.PullToRefreshView.OnFooterRefreshListener;
import com.ixnonix.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* @类名 : KeJianVideoListActivity
* @描述 : 课件列表界面
*/
public class KeJianVideoListActivity extends BaseActivity implements
		OnClickListener, OnHeaderRefreshListener,OnFooterRefreshListener,OnItemClickListener {
	private MyKidApplication m_application;
	private User m_user;
	private long uid;
	private PullToRefreshView mRefreshView;
	final int MINEALBUM_HEADREFRESH = 0;
	final int MINEALBUM_FOOTREFRESH = 1;
	int miPagenum = 1;
	private KeJianVideoAdapter videoAdapter;
	private HorizontalSlideDeleteListView listView;
	private List<VideoBean> videoBeans = new ArrayList<VideoBean>();
	private String mUrl = "";
	/**
	 * Both constants equal 5; courseware is passed to the search screen as its entry type.
	 */
	private final static int courseware = 5;
	private final static int video = 5;
	/**
	 * Set by the caller before starting this screen: strTitle becomes the header title and sid
	 * goes into every page URL.
	 */
	public static String strTitle="";
    public static String sid = "";

	@Override  
	protected void onResume() {
		super.onResume();
		// mUrl holds the page-1 URL from initData; when the detail screen's static string is
		// non-empty, the cursor is reset to 1 and the list is reloaded through branch 0, which
		// clears it.
		if(!"".equals(KeJIanVideoDetailActivity.ISSHUAXINJIEAINKEJIAN)&&!"".equals(mUrl)){
			miPagenum = 1;
			GetAudioVisual(0, mUrl);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		// get the application instance
		m_application = (MyKidApplication) this.getApplication();
		// get user
		m_user = m_application.getUser_2();
		// Without a stored user, uid stays 0 and the adapter receives "0".
		if (m_user!=null) {
			uid = m_user.getUserId();
		}
		
		SetBodyView(R.layout.activity_videolist, strTitle, false);
		SetHeadLeftText("");
		SetHeadRight(R.drawable.btn_search0);
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);
		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_video);
		mRefreshView.setOnHeaderRefreshListener(this);	
		mRefreshView.setOnFooterRefreshListener(this);
		listView = (HorizontalSlideDeleteListView) findViewById(R.id.buy_list);
		listView.setOnItemClickListener(this);
		videoAdapter = new KeJianVideoAdapter(videoBeans,
				String.valueOf(uid), KeJianVideoListActivity.this);
		// The adapter wraps videoBeans, so changes to that list show after notifyDataSetChanged.
		listView.setKeJianAdapter(videoAdapter);
	}
	private void initData() {
		// Built while miPagenum is still 1, so this URL always asks for the first page.
		mUrl = StaticData.BASE_URL + BaseConfig.CLASS_COURSEWARE_IP
				+ "?currPage=" + miPagenum+"&sid="+sid+"&uid="+StaticData.userid+"&usertype="+StaticData.usertype;
		GetAudioVisual(0,mUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			// Tells the search screens through their static fields which kind of content to
			// search; both get 5 here.
			BuySearchActivity.sType = 5;
			Search2Activity.IntoType = courseware;
			Utils.startActivity(KeJianVideoListActivity.this, BuySearchActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog, then queues a request with an Accept JSON header and an
	 * Authorization value of "Token" joined directly to StaticData.token.
	 */
	public void GetAudioVisual(final int iRefreshType, String strUrl) {
		// The progress dialog is dismissed in onResponse, after the result has been posted to
		// mHandler, or in onErrorResponse.
		BaseConfig.showDialog(this);
		// Get UTF-8编码
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("setmListRequest-------------", "response -> "
								+ response.toString());
						String mResponse = response.toString();
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = mResponse;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
						// On failure only the refresh animation that started this call is ended;
						// the list and the cursor stay unchanged.
						if (iRefreshType == MINEALBUM_FOOTREFRESH) {
							mRefreshView.onFooterRefreshComplete();
						} else {
							mRefreshView.onHeaderRefreshComplete();
						}
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}

		};
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * Asks for the page the cursor currently points at; the cursor is raised only in the handler
	 * once that page arrives.
	 */
	public void onFooterRefresh(PullToRefreshView view) {
		String mUrl = StaticData.BASE_URL + BaseConfig.CLASS_COURSEWARE_IP
		+ "?currPage=" + miPagenum+"&sid="+sid+"&uid="+StaticData.userid+"&usertype="+StaticData.usertype;
		GetAudioVisual(MINEALBUM_FOOTREFRESH, mUrl);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Sets the cursor to 1 so that the replace branch clears the list.
		miPagenum = MINEALBUM_HEADREFRESH + 1;
		String mUrl = StaticData.BASE_URL + BaseConfig.CLASS_COURSEWARE_IP
				+ "?currPage=" + miPagenum+"&sid="+sid+"&uid="+StaticData.userid+"&usertype="+StaticData.usertype;
		GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl);
	}

	/**
	 * Runs on the thread that created the activity, so list updates happen there; each branch
	 * first ends its refresh animation.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 上拉加载
			case MINEALBUM_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				// Appends the page and advances the cursor; for example, after a reload and one
				// appended page of 15 items the cursor is 3, and a page of 9 items turns load-more
				// off.
				videoBeans.addAll(ParseJson.parseVideoBeans(msg.obj
						.toString()));
				videoAdapter.setVideoBeans(videoBeans);
				videoAdapter.notifyDataSetChanged();
				miPagenum++;
				if (ParseJson.parseVideoBeans(msg.obj.toString())
						.size() < 15) {
					PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_video);
					mRefreshView.setEnablePullLoadMoreDataStatus(false);
				}
				
				break;
			case MINEALBUM_HEADREFRESH:
				mRefreshView.onHeaderRefreshComplete();
				if (msg.obj == null)
					return;
				// At cursor 1 the list is emptied and the cursor moves to 2 before the new items
				// are added.
				if (miPagenum == 1) {
					videoBeans.clear();
					miPagenum++;
				}
				videoAdapter.RemoveAll();
				videoBeans.addAll(ParseJson.parseVideoBeans(msg.obj
						.toString()));
				videoAdapter.setVideoBeans(videoBeans);
				videoAdapter.notifyDataSetChanged();
				// Fewer than 15 items marks the last page and turns off pull-to-load-more; 15
				// items turn it back on.
				if (ParseJson.parseVideoBeans(msg.obj.toString())
						.size() < 15) {
					PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_video);
					mRefreshView.setEnablePullLoadMoreDataStatus(false);
				} else {
					((PullToRefreshView) findViewById(R.id.pull_refresh_video)).setEnablePullLoadMoreDataStatus(true);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Hands the adapter's own item to the detail screen through its static field, then opens
		// that screen.
		KeJIanVideoDetailActivity.videoBean = videoAdapter
				.getItem(position);
		KeJIanVideoDetailActivity.isShowWifi = true;
		Utils.startActivity(KeJianVideoListActivity.this, KeJIanVideoDetailActivity.class);
	}
}
