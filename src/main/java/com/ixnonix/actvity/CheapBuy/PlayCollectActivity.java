/*
 * Shows the user's saved "play" items in a pull-to-refresh list, loaded from the server page by
 * page, and lets the user delete several at once. Every fetch goes through GetCollect, whose
 * Volley callbacks hand the raw reply to mHandler tagged with the refresh type. handleMessage
 * parses the reply, fills mList and advances miPagenum. Tapping Edit puts the items into edit
 * mode; delCollectss gathers the marked oids into strIds and asks for confirmation, then
 * DelCollect sends them and reloads from page one on success. Tapping an item opens the detail
 * screen for a result, and the extras it returns are applied to the adapter.
 */
package com.ixnonix.actvity.CheapBuy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.ixnonix.view.PullToRefreshView.OnFooterRefreshListener;
import com.ixnonix.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 嗨玩--收藏
 */
public class PlayCollectActivity extends BaseActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {

	// 赞 、取消收藏
	public static final int COLLECT_ZAN = 2, CANCEL_Col = 3;

	/**
	 * Comma-separated oids of the items marked for deletion, built by delCollectss and read by
	 * DelCollect, so it must be filled before DelCollect runs.
	 */
	private StringBuffer strIds;

	/**
	 * Result of the most recent successful parse, replaced on each header or footer reply.
	 */
	private static BaseInfo mInfo;

	private MyKidApplication m_application;
	private User m_user;

	private ImageView collect_shear,
	collect_del;
	private ListView collect_list;
	private LinearLayout collect_ll_btn;

	private CollectBuyAdapter mAdapter;
	private CheapBuyBean mBuyBean;

	private long uid = 0;
	private String uname;
	private String uhead;

	PullToRefreshView mRefreshView;
	final int MINEALBUM_HEADREFRESH = 0;
	final int MINEALBUM_FOOTREFRESH = 1;

	/**
	 * Next page to request. It starts at 1, a first-page reply moves it to 2, and each footer
	 * reply adds one more.
	 */
	int miPagenum = 1;

	private final int REQUEST_ZAN_SHOU = 1;
	private final int COLLECT = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the list on return, since onActivityResult may have changed adapter items while
		// the detail screen was open.
		mAdapter.notifyDataSetChanged();
	}

	private void initView() {
		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();
		// Must follow the user lookup above, because uid from it goes into the first page URL
		// built below.
		getUser_2();
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		SetBodyView(R.layout.activity_buy_collecting, "收藏", false);
		SetHeadLeftText("");
		SetHeadRightText("编辑");
		((TextView) findViewById(R.id.tv_right)).setTextColor(Color.WHITE);
		((TextView) findViewById(R.id.tv_right)).setPadding(0, 0, 5, 0);
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);

		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_coll);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);

		collect_shear = (ImageView) findViewById(R.id.collect_shear);
		collect_del = (ImageView) findViewById(R.id.collect_del);

		// 设置监听事件
		collect_shear.setOnClickListener(this);
		collect_del.setOnClickListener(this);

		// 访问服务器
		collect_list = (ListView) findViewById(R.id.collect_list);
		collect_ll_btn = (LinearLayout) findViewById(R.id.collect_ll_btn);
		// The adapter is given the same mList instance that handleMessage later fills.
		mAdapter = new CollectBuyAdapter(mList, this);
		collect_list.setAdapter(mAdapter);
		String mUrl = StaticData.BASE_URL + BaseConfig.PLAY_GET_COLLECT_URL
					+ "?uid=" + uid + "&currPage=" + miPagenum;
		GetCollect(MINEALBUM_HEADREFRESH, mUrl);

		// 收藏项点击监听器
		collect_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

				// Sets the detail activity's static flag before launch, so the value is already in
				// place when that screen starts.
				PlayDetailsActivity.FLAG_PLAY_DETAILS = PLAY_COLLECT_DETAILS;
				Intent collect_det = new Intent(PlayCollectActivity.this,
						PlayDetailsActivity.class);
				collect_det.putExtra("collect_oid", mList.get(pos).getOid());
				// The position is sent as a string, and onActivityResult reads the returned "pos"
				// back as a string too.
				collect_det.putExtra("collect_pos", pos+"");
				startActivityForResult(collect_det, CANCEL_Col);
			}
		});

	}

	/**
	 * 为用户信息赋值
	 * 
	 */
	private void getUser_2() {
		uid = m_user.getUserId();
		uname = m_user.getUserRealName() == null ? "" : m_user.getUserRealName();
		uhead = m_user.getUserLogoURL() == null ? "" : m_user.getUserLogoURL();
	}

	private static final int PLAY_COLLECT_DETAILS = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CANCEL_Col:
			// Extras are read only when data is not null. The same position is used both to cancel
			// the collect state and to update the like state in the adapter.
			if (data != null) {

				Bundle bundle = data.getExtras();
				String cancelCollect = bundle.getString("cancelCollect");
				String cancelPos = bundle.getString("pos");
				mAdapter.cencel(cancelPos, cancelCollect);

				String cancelZan = bundle.getString("cancelZan");
				String flagzan = bundle.getString("flagzan");
				mAdapter.alterZanBask(cancelPos, cancelZan, flagzan);
			
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 设置列表、底部按钮的显示
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_left:
			// While the delete buttons are hidden, Back closes the screen. Otherwise it only
			// leaves edit mode by setting every item's flag back to 0.
			if (collect_ll_btn.getVisibility() == View.GONE) {

				finish();
				
			} else {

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
			// 判断是否有收藏项目
			if (mList !=null && mList.size() != 0) {

				// Setting every flag to 1 turns on edit mode and also clears any earlier delete
				// marks of 2.
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setFlagEdit(1);
					mAdapter.notifyDataSetChanged();
				}
				collect_ll_btn.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, "暂无收藏内容！", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	void delCollectss() {
		
		strIds = new StringBuffer();
		// 标记 要删除的收藏项
		for (int i = 0; i < mList.size(); i++) {

			// A flag of 2 marks an item chosen for deletion. Items with 0 or 1 are left out.
			if (mList.get(i).getFlagEdit() == 2) {
				strIds.append(mList.get(i).getOid() + ",");
			}
		}
		if (strIds.length() != 0) {

			// Every oid is appended with a trailing comma, so it is removed here. For example,
			// oids 7 and 9 give "7,9," and then "7,9".
			if (String.valueOf(strIds.charAt(strIds.length() - 1)).equals(",")) {
				strIds.deleteCharAt(strIds.length() - 1);
			}
			
			// 确定删除选中的收藏
			new AlertDialog.Builder(this).setTitle("确定删除多条收藏？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							return;
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The delete request is sent only after the user confirms. Cancel just
							// closes the dialog and leaves strIds and the flags as they were.
							DelCollect();

						}
					}).show();

		} else {
			Toast.makeText(this, "请至少选择一个", Toast.LENGTH_SHORT).show();
		}
	}

	// 访问服务器 get请求
	public void GetCollect(final int iRefreshType, String strUrl) {

		BaseConfig.showDialog(this);

		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						
						String strResult = response.toString();
					
						// The reply goes to the Handler with what set to the refresh type, so
						// parsing and list changes run in handleMessage and not here.
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = strResult;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						Log.e("setmListRequest-------------", error.getMessage(), error);
						// An empty message still reaches handleMessage, so the pull indicator
						// completes. With a null obj the list and miPagenum stay as they were.
						mHandler.sendEmptyMessage(iRefreshType);
						BaseConfig.cancelDialog();
						Toast.makeText(PlayCollectActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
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
		queue.add(mStringRequest);
		queue.start();
	}

	// 删除收藏==== 访问服务器 get请求
	public void DelCollect() {

		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL + 
				BaseConfig.BUY_CANCEL_COLLECTS + "?oid=" + strIds + "&uid=" +
				StaticData.userid + "&otype=" + BaseConfig.OTYPE_HUIWAN, 
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("BUY_CANCEL_COLLECTS-------------", "response -> " + response.toString());
				String mResponse = response.toString();
				String strZan = ParseJson.setZan(mResponse);
				// A parsed code of 0 counts as success. The list is cleared, paging restarts at
				// page 1, page 1 is refetched, and edit mode is hidden.
				if (Integer.parseInt(strZan) == 0) {
					mList.clear();
					miPagenum = 1;
					String mUrls = StaticData.BASE_URL + BaseConfig.PLAY_GET_COLLECT_URL
							+ "?uid=" + uid + "&currPage=" + miPagenum;
					GetCollect(MINEALBUM_HEADREFRESH, mUrls);
					collect_ll_btn.setVisibility(View.GONE);
					Toast.makeText(PlayCollectActivity.this, "删除收藏 成功", Toast.LENGTH_SHORT).show();
				}
				// The dialog is dismissed even when the code is not 0, but then the list is left
				// untouched and no message is shown.
				BaseConfig.cancelDialog();
			}
		}, 
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("COLLECT_URL-------------", error.getMessage(), error);
				BaseConfig.cancelDialog();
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
		queue.add(mStringRequest);
		queue.start();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		// miPagenum is not reset here, so the request asks for the page after the last one loaded.
		String mUrl = StaticData.BASE_URL + BaseConfig.PLAY_GET_COLLECT_URL
				+ "?uid=" + uid + "&currPage=" + miPagenum;
		GetCollect(MINEALBUM_FOOTREFRESH, mUrl);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 1 makes the header branch of handleMessage clear the list before adding the
		// fresh first page.
		miPagenum =1;
		String mUrl = StaticData.BASE_URL + BaseConfig.PLAY_GET_COLLECT_URL
				+ "?uid=" + uid + "&currPage=" + miPagenum;
		GetCollect(MINEALBUM_HEADREFRESH, mUrl);
	}
	
	/**
	 * This initializer runs before onCreate, so the list already exists when initView passes it to
	 * the adapter.
	 */
	private List<CollectBean> mList = new ArrayList<CollectBean>();
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MINEALBUM_HEADREFRESH:
				mRefreshView.onHeaderRefreshComplete();
				if (msg.obj != null) {
					mInfo = ParseJson.getCollectBuy((String)msg.obj);
					if (mInfo != null) {
						// On page 1 the old items are dropped and the counter moves to 2, so the
						// next footer refresh asks for page 2.
						if (miPagenum == 1) {

							mList.clear();
							miPagenum++;
						}
						mList.addAll(mInfo.getmBuyCollectList());
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();
						// Fewer than 15 items means this was the last page, so pulling up to load
						// more is turned off; a full page turns it back on.
						if (mInfo.getmBuyCollectList().size()<15) {
							((PullToRefreshView)findViewById(R.id.pull_refresh_coll)).setEnablePullLoadMoreDataStatus(false);
						} else {
							mRefreshView.setEnablePullLoadMoreDataStatus(true);
						}
					}
				}
				break;

			case MINEALBUM_FOOTREFRESH:
				// Unlike the header branch, this one appends without clearing. Each parsed reply
				// moves to the next page, so after pages 1 and 2 the next request is for page 3.
				mRefreshView.onFooterRefreshComplete();
				if (msg.obj != null) {
					mInfo = ParseJson.getCollectBuy((String)msg.obj);
					if (mInfo != null) {
						mList.addAll(mInfo.getmBuyCollectList());
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();
						miPagenum++;
						// A short page (fewer than 15 items, for example 8) turns loading more
						// off. This branch never turns it back on; only a full header page does.
						if (mInfo.getmBuyCollectList().size()<15) {
							((PullToRefreshView)findViewById(R.id.pull_refresh_coll)).setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;

			default:
				break;
			}
			
		}
		
	};
}
