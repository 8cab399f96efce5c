/*
 * Shows the user's discount-purchase favourites as a paged list that can be pulled to refresh or
 * to load more, and lets the user select and delete several at once. GetCollect fetches one page
 * and posts the raw response to mHandler, with the message code set to the refresh type. The
 * handler parses the page into mList, which the adapter shares, and advances miPagenum. Edit mode
 * is kept in each item's flagEdit: 0 normal, 1 editing, and 2 for the items that delCollectss
 * gathers for DelCollect. A successful delete reloads the list from page 1.
 */
package com.ixnonix.actvity.CheapBuy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.CollectBuyAdapter;
import com.ixnonix.bean.CheapBuyBean;
import com.ixnonix.bean.CollectBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.view.PullToRefreshView;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Request code for opening an item's detail screen; onActivityResult uses it to apply the
	 * changes that screen sends back.
	 */
	public static final int CANCEL_Col = 3;
	public static final int COLLECT_ZAN = 2;

	private long uid;
	private String uname;
	private String uhead;
	private ImageView collect_shear;
	private ImageView collect_del;
	private LinearLayout collect_ll_btn;
	private TextView tv_right;

	private static BaseInfo mInfo;

	private MyKidApplication m_application;
	private User m_user;

	public static String mstrtitle = "";
	public static String mstrRedirectUrl = "";

	private ListView collect_list;
	private CollectBuyAdapter mAdapter;

	PullToRefreshView mRefreshView;
	/**
	 * Refresh-type codes, also used as Handler message codes. A head refresh (0) is handled by the
	 * COLLECT case because that constant also has the value 0.
	 */
	final int MINEALBUM_HEADREFRESH = 0;
	final int MINEALBUM_FOOTREFRESH = 1;
	/**
	 * Next page to request; it is reset to 1 for a full reload and advanced by mHandler after each
	 * page is handled.
	 */
	int miPagenum = 1; // 表示刷新页数
	private final int REQUEST_ZAN_SHOU = 1;
	private CheapBuyBean mBuyBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	@Override
	protected void onResume() {
		// The detail screen may have changed items in the shared list, so the adapter redraws when
		// this screen comes back.
		super.onResume();
		//获取编辑时的状态，刷新数据
		mAdapter.notifyDataSetChanged();
	}

	private void initView() {
		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();
		// Must run before any request is built, because the list URLs read uid from here.
		getUser_2();
		// 始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		SetBodyView(R.layout.activity_buy_collecting, "收藏", false);
		SetHeadLeftText("");
		SetHeadRightText("编辑");
		// 设置编辑字体显示颜色
		((TextView) findViewById(R.id.tv_right)).setTextColor(Color.WHITE);
		((TextView) findViewById(R.id.tv_right)).setPadding(0, 0, 5, 0);
		
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);

		// 实例刷新
		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_coll);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		collect_shear = (ImageView) findViewById(R.id.collect_shear);
		collect_del = (ImageView) findViewById(R.id.collect_del);
		collect_shear.setOnClickListener(this);
		collect_del.setOnClickListener(this);
		collect_list = (ListView) findViewById(R.id.collect_list);
		collect_ll_btn = (LinearLayout) findViewById(R.id.collect_ll_btn);

		// The adapter is handed mList itself, so the handler's clear and addAll calls change what
		// it shows.
		mAdapter = new CollectBuyAdapter(mList, this);
		collect_list.setAdapter(mAdapter);

		// The first load asks for page 1 as a head refresh. Its result clears the list and sets
		// miPagenum to 2.
		String mUrl = StaticData.BASE_URL + COLLECT_URL + "?uid=" + uid + "&currPage=" + miPagenum;
		GetCollect(MINEALBUM_HEADREFRESH, mUrl);

		collect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
									long id) {
				// pos 代表选中的第几个Item
				BuyDetailsActivity.FLAG_DETAILS = 11;
				// The clicked row's oid and its position (passed as a string) go to the detail
				// screen. That screen returns the position so the adapter can update the same row.
				Intent buy_del = new Intent(CollectActivity.this, BuyDetailsActivity.class);
				buy_del.putExtra("collect_oid", mList.get(pos).getOid());
				buy_del.putExtra("collect_pos", pos + "");
				startActivityForResult(buy_del, CANCEL_Col);
			}
		});
	}

	/**
	 * Missing display name or logo URL become empty strings, so neither field is ever null.
	 */
	private void getUser_2(){//得到用户ID，头像和昵称
		uid = m_user.getUserId();
		uname = m_user.getUserRealName() == null ? "" : m_user.getUserRealName();
		uhead = m_user.getUserLogoURL() == null ? "" : m_user.getUserLogoURL();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CANCEL_Col:// 回收商品详情部分
				// The detail screen can close without a result, so data can be null here; the
				// bundle is read only when data is present.
				if (data != null) {
					Bundle bundle = data.getExtras();
					String strZan = bundle.getString("cancelCollect");
					String str = bundle.getString("pos");
					// The same position string is passed to both adapter calls: one for the
					// cancelled-favourite flag, one for the like count and like flag.
					mAdapter.cencel(str, strZan);
					String strCount = bundle.getString("cancelZan");
					String strFlag = bundle.getString("flagzan");
					mAdapter.alterZanBask(str, strCount, strFlag);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_left:
				// The button bar is shown only in edit mode. Left-tap leaves edit mode if it is
				// active and closes the screen otherwise.
				if (collect_ll_btn.getVisibility() == View.GONE) {
					finish();
				} else {
					// Setting every flagEdit back to 0 also drops any selection (flag 2) made in
					// edit mode.
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setFlagEdit(0);
						mAdapter.notifyDataSetChanged();
					}
					collect_ll_btn.setVisibility(View.GONE);
				}
				break;
			case R.id.collect_del:
				delCollectss();
				break;
			case R.id.tv_right:
				// Edit mode is not entered on an empty list, so the button bar never appears with
				// nothing to select.
				if(mList == null || mList.size() == 0) {
					Toast.makeText(this, "暂无收藏内容！", Toast.LENGTH_SHORT).show();
				}else {
					//编辑
					for(int i=0;i<mList.size();i++){
						mList.get(i).setFlagEdit(1);
						mAdapter.notifyDataSetChanged();
					}
					collect_ll_btn.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Holds the comma-joined oids of the selected items between building the list and the
	 * confirmed DelCollect call.
	 */
	private StringBuffer strIds;
	/**
	 * Gathers every item whose flagEdit is 2. Example: items with oids 5 and 9 selected give
	 * "5,9," and then "5,9" after trimming.
	 */
	void delCollectss() {
		strIds = new StringBuffer();
		for(int i=0;i<mList.size();i++){
			if(mList.get(i).getFlagEdit()==2){
				strIds.append(mList.get(i).getOid()+",");
			}
		}
		// If nothing is selected, the delete is not sent and a toast asks the user to choose at
		// least one item.
		if(strIds.length() != 0){
			if(String.valueOf(strIds.charAt(strIds.length()-1)).equals(",")){
				strIds.deleteCharAt(strIds.length()-1);
			}
			new AlertDialog.Builder(CollectActivity.this).setTitle("确定删除多条收藏？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The delete is sent only after the user confirms; Cancel closes the dialog
					// without changing anything.
					DelCollect();
				}
			}).show();
		}else {
			Toast.makeText(this, "请至少选择一个", Toast.LENGTH_SHORT).show();
		}
	}

	// 获取收藏信息
	private static final String COLLECT_URL = "mkzxapi/collect/getDiscountCollects";
	/**
	 * Backing list shared with the adapter; only the handler and the delete-success path refill or
	 * clear it.
	 */
	private List<CollectBean> mList = new ArrayList<CollectBean>();
	
	private final int COLLECT = 0;
	private final int COLLECT_DETAILS = 11;

	/**
	 * Shows the progress dialog and sends a GET. On success the response goes to mHandler with
	 * what set to iRefreshType. On failure the matching pull animation is stopped here instead.
	 */
	public void GetCollect(final int iRefreshType, String strUrl) {
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("COLLECT_setmListRequest-------------",
								"response -> " + response.toString());
						// 得到总数据
						String strResult = response.toString();
						// The response is posted to mHandler rather than handled inline, so every
						// page result goes through the same switch in handleMessage.
						Message msg = new Message();
						msg.what = iRefreshType;
						msg.obj = strResult;
						mHandler.sendMessage(msg);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(), error);
						// On error only the animation for this request type is completed; the list
						// and miPagenum stay as they were.
						if (iRefreshType == MINEALBUM_FOOTREFRESH) {
							mRefreshView.onFooterRefreshComplete();
						} else {
							mRefreshView.onHeaderRefreshComplete();
						}
						BaseConfig.cancelDialog();
						Toast.makeText(CollectActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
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
	 * Sends the ids built by delCollectss as the oid parameter, taking the user id from
	 * StaticData.userid rather than the uid field.
	 */
	public void DelCollect() {
		BaseConfig.showDialog(this);
		String InvestUrl = StaticData.BASE_URL
				+BaseConfig.BUY_CANCEL_COLLECTS
				+ "?oid=" + strIds +"&uid="
				+ StaticData.userid + "&otype=" + BaseConfig.OTYPE_HUIMAI;
		Utf8StringRequest mStringRequest = new Utf8StringRequest(InvestUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("BUY_CANCEL_COLLECTS-------------",
								"response -> " + response.toString());
						String mResponse = response.toString();
						String strZan = ParseJson.setZan(mResponse);
						// Only a parsed value of 0 counts as success. That case empties the list,
						// reloads page 1 and hides the button bar, which ends edit mode.
						if (Integer.parseInt(strZan) == 0) {
							mList.clear();
							miPagenum = 1;
							String mUrl = StaticData.BASE_URL + COLLECT_URL + "?uid=" + uid + "&currPage=" + miPagenum;
							GetCollect(MINEALBUM_HEADREFRESH, mUrl);
							collect_ll_btn.setVisibility(View.GONE);
							Toast.makeText(CollectActivity.this, "删除收藏 成功", Toast.LENGTH_SHORT).show();
						}
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("COLLECT_URL-------------", error.getMessage(), error);
						BaseConfig.cancelDialog();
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

	// 处理网络请求结果的Handler
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The head-refresh code 0 lands here. The page is parsed into mInfo, and the pull
			// animation is completed even if parsing fails.
			case COLLECT:// 收藏
				mRefreshView.onHeaderRefreshComplete();
				if (msg.obj != null) {
					mInfo = ParseJson.getCollectBuy(msg.obj.toString());
					if (mInfo != null) {
						// With miPagenum at 1 the page replaces the list, and the counter moves to
						// 2 so the next load-more asks for page 2.
						if (miPagenum == 1){// 确定是刷新，否则就是加载
							mList.clear();
							miPagenum++;
						}
						mList.addAll(mInfo.getmBuyCollectList());
						// Every item, old and new, is reset to flag 0, so a refresh always leaves
						// edit mode and drops any selection.
						for (int i = 0; i <mList.size(); i++) {
							mList.get(i).setFlagEdit(0);
						}
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();
						 // A page with fewer than 15 items is taken as the last one, so load-more
						 // is switched off; a full page switches it back on.
						 if(mInfo.getmBuyCollectList().size()<15){
							 PullToRefreshView mPullToRefreshView =(PullToRefreshView)findViewById(R.id.pull_refresh_coll);
							 mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						 } else {
							 mRefreshView.setEnablePullLoadMoreDataStatus(true);
						 }
					}
				}
				break;
			// Load-more appends the page without resetting flags. Example: with miPagenum at 2,
			// page 2 is added and the counter becomes 3.
			case MINEALBUM_FOOTREFRESH:// 刷新加载
				mRefreshView.onFooterRefreshComplete();
				if (msg.obj != null) {
					mInfo = ParseJson.getCollectBuy(msg.obj.toString());
					if(mInfo == null) {
					} else {
						mList.addAll(mInfo.getmBuyCollectList());
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();
						miPagenum++;
						// A short page turns load-more off. This path never turns it back on; only
						// a full page handled by the COLLECT case or a head refresh does.
						if(mInfo.getmBuyCollectList().size()<15){
							PullToRefreshView mPullToRefreshView =(PullToRefreshView)findViewById(R.id.pull_refresh_coll);
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) { // 加载
		// Asks for the page in miPagenum, which the last handled result has already moved one past
		// the page shown.
		String mUrl = StaticData.BASE_URL + COLLECT_URL + "?uid=" + uid + "&currPage=" + miPagenum;
		GetCollect(MINEALBUM_FOOTREFRESH, mUrl);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) { // 刷新
		// Resetting to 1 makes the COLLECT case replace the list instead of appending to it.
		miPagenum = 1;
		String mUrl = StaticData.BASE_URL + COLLECT_URL + "?uid=" + uid + "&currPage=" + miPagenum;
		GetCollect(MINEALBUM_HEADREFRESH, mUrl);//收藏
	}
}
