/*
 * Shows the signed-in user's collected items in a pull-to-refresh list, lets the user mark several
 * of them, and removes the marked ones with one request. Page requests are built from uid and
 * miPagenum and sent through GetCollect. GetCollect posts the response body to mHandler with the
 * refresh type as message.what, and the handler parses the page into the shared mList and adapter.
 * Edit mode is a per-item flag: tv_right sets every flag to 1 and shows the button bar, tv_left
 * resets the flags to 0, and delCollectss gathers the items whose flag is 2. Returning from the
 * detail screen updates a single row through the adapter.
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

/**
 * 
 * @ClassName: BaskCollectActivity 
 * @Description:晒宝收藏
 */
public class BaskCollectActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{
	private ListView collect_list;
	private ImageView collect_shear,collect_del;
	private LinearLayout collect_ll_btn;
	private CollectBuyAdapter mAdapter;
	PullToRefreshView mRefreshView;
	/**
	 * Last parsed page result; being static, it is shared by every instance of this activity.
	 */
	private static BaseInfo mInfo;
	private long uid ;
	private String uname ;
	private String uhead ;
	final int MINEALBUM_HEADREFRESH = 0;
	final int MINEALBUM_FOOTREFRESH = 1;
	/**
	 * Page number of the next request. It starts at 1, head refresh and a successful delete reset
	 * it to 1, and mHandler advances it after the first page and after each footer page.
	 */
	int miPagenum = 1;//page Id
	private final int REQUEST_ZAN_SHOU = 1;
	/**收藏列表**/
	private final int COLLECT = MINEALBUM_HEADREFRESH;
	public final static int COLLECT_ZAN = 2;
	/**取消收藏**/
	public final static int CANCEL_Col = 3;
	/**收藏详情图文数据**/
	private final int BASK_COLLECT_DETAILS = MINEALBUM_FOOTREFRESH;
	private static final String BASK_COLLECT_URL = "mkzxapi/collect/getShareBioCollects";
	private List<CollectBean> mList = new ArrayList<CollectBean>();
	private MyKidApplication m_application;
	private User m_user;
	/**
	 * Filled by delCollectss and read by DelCollect when the user confirms, so it must be built
	 * before DelCollect runs.
	 */
	private StringBuffer strIds;
	private CheapBuyBean mBuyBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows so that changes made to items while paused, such as those applied in
		// onActivityResult, become visible.
		mAdapter.notifyDataSetChanged();
	}
	
	private void initView() {
		m_application = (MyKidApplication) getApplication();
		// m_user must be set before getUser_2, which reads it, and uid must be set before the
		// first URL is built below.
		m_user = m_application.getUser_2();
		getUser_2();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		SetBodyView(R.layout.activity_buy_collecting, "收藏", false);
		SetHeadLeftText("");
		SetHeadRightText("编辑");
		((TextView) findViewById(R.id.tv_right)).setTextColor(Color.WHITE);
		((TextView) findViewById(R.id.tv_right)).setPadding(0, 0, 5, 0);
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);

		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_coll);
		mRefreshView.setOnHeaderRefreshListener(BaskCollectActivity.this);
		mRefreshView.setOnFooterRefreshListener(BaskCollectActivity.this);
		
		collect_shear = (ImageView) findViewById(R.id.collect_shear);
		collect_del = (ImageView) findViewById(R.id.collect_del);
		collect_shear.setOnClickListener(this);
		collect_del.setOnClickListener(this);
		
		collect_list = (ListView) findViewById(R.id.collect_list);
		collect_ll_btn = (LinearLayout) findViewById(R.id.collect_ll_btn);
		mAdapter = new CollectBuyAdapter(mList,BaskCollectActivity.this);
		collect_list.setAdapter(mAdapter);
		

		/** Url拼接**/
		String mUrl = StaticData.BASE_URL + BASK_COLLECT_URL + "?uid=" + uid + "&currPage=" + miPagenum;
		GetCollect(COLLECT, mUrl);
		
		collect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The static flag is set before startActivityForResult so it is already in place
				// when the detail screen is created.
				BaskDetailsActivity.FLAG_GROOVY_DETAILS =1;
				Intent buy_del = new Intent(BaskCollectActivity.this,BaskDetailsActivity.class);
				buy_del.putExtra("collect_oid", mList.get(pos).getOid() );
				// The position is sent as a String, and onActivityResult hands the returned "pos"
				// string to the adapter to locate the row.
				buy_del.putExtra("collect_pos", pos +"" );
				startActivityForResult(buy_del,CANCEL_Col);
			}
		});
	}
	
	private void getUser_2() {
		uid = m_user.getUserId();
		uname = (m_user.getUserRealName() == null) ? "" : m_user.getUserRealName();
		uhead = (m_user.getUserLogoURL() == null) ? "" : m_user.getUserLogoURL();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CANCEL_Col:
			// Android delivers null data when the detail screen finishes without setting a result,
			// for example on a back press, and then nothing is updated.
			if(data !=null){
				Bundle bundle = data.getExtras();
				String cancelCollect = bundle.getString("cancelCollect");
				String cancelPos = bundle.getString("pos");//listItm位置
				// The collect state and the like count are both applied to the same row,
				// identified by the returned position string.
				mAdapter.cencel(cancelPos, cancelCollect);
				/**点赞**/
				String cancelZan = bundle.getString("cancelZan");//点赞数值
				String flagzan = bundle.getString("flagzan");//点赞标志位
				mAdapter.alterZanBask(cancelPos, cancelZan,flagzan);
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
			// A hidden button bar means edit mode is off, so back closes the screen. Otherwise
			// back only leaves edit mode by resetting every item's flag to 0.
			if(collect_ll_btn.getVisibility() == View.GONE){
				finish();
			}else{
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
			// With an empty or null list, only a toast is shown and edit mode is not entered.
			if (mList == null || mList.size() == 0) {
				Toast.makeText(this, "暂无收藏内容！", Toast.LENGTH_SHORT).show();
				break;
			}else{
				for (int i = 0; i < mList.size(); i++) {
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

	/**删除多条收藏**/
	void delCollectss(){
		// Joins the oids of items whose flag is 2. For example, selected oids 5 and 9 give "5,9,",
		// and the trailing comma is then removed to leave "5,9".
		strIds = new StringBuffer();
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).getFlagEdit() == 2){
				strIds.append(mList.get(i).getOid() +",");
			}
		}
		
		// An empty buffer means nothing was selected, so no dialog appears and a toast asks for at
		// least one selection.
		if(strIds.length() !=0){
			String mStr = String.valueOf(strIds.charAt(strIds.length() - 1));
			if (mStr.equals(",")) {
				strIds.deleteCharAt(strIds.length() - 1);
			} 
			
			// The negative button has an empty handler, so it only closes the dialog. Only the
			// positive button calls DelCollect, which sends the current strIds.
			new AlertDialog.Builder(BaskCollectActivity.this)
			.setTitle("确定删除多条收藏？")
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DelCollect();
				}
			}).show();
		}else{
			Toast.makeText(this, "请至少选择一个", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the progress dialog and queues a GET request. On success, the raw body is posted to
	 * mHandler, so parsing and list updates run in handleMessage. On failure, the refresh
	 * indicator that matches iRefreshType is closed and a toast is shown.
	 */
	public void GetCollect(final int iRefreshType, String strUrl) {
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String strResult = response.toString();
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
						BaseConfig.cancelDialog();
						if (iRefreshType == MINEALBUM_HEADREFRESH) {
							mRefreshView.onHeaderRefreshComplete();
						} else {
							mRefreshView.onFooterRefreshComplete();
						}
						Toast.makeText(BaskCollectActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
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
		// queue comes from BaseActivity; the request is added first and then the queue is started.
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * Sends strIds as oid, StaticData.userid as uid and OTYPE_SHAIBAO as otype. If
	 * ParseJson.setZan returns "0", it clears mList, resets the page to 1, reloads through the
	 * head-refresh path and hides the button bar.
	 */
	public void DelCollect() {
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL + BaseConfig.BUY_CANCEL_COLLECTS + "?oid=" + strIds +
				 "&uid=" + StaticData.userid + "&otype=" + BaseConfig.OTYPE_SHAIBAO,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("BUY_CANCEL_COLLECTS-------------", "response -> "	+ response.toString());
						String mResponse = response.toString();
						String strZan = ParseJson.setZan(mResponse);
						if (Integer.parseInt(strZan) == 0) {
							mList.clear();
							miPagenum = 1;
							/** Url拼接**/
							String mUrls = StaticData.BASE_URL + BASK_COLLECT_URL + "?uid=" + uid + "&currPage=" + miPagenum;
							GetCollect(COLLECT, mUrls);
							collect_ll_btn.setVisibility(View.GONE);
							Toast.makeText(BaskCollectActivity.this, "删除收藏 成功", Toast.LENGTH_SHORT).show();
						}
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("COLLECT_URL-------------", error.getMessage(),error);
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

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Closes the header indicator. When miPagenum is 1, the old rows are cleared and the
			// counter becomes 2, so the next footer request asks for page 2.
			case MINEALBUM_HEADREFRESH:
				mRefreshView.onHeaderRefreshComplete();
				if (msg.obj != null) {
					mInfo = ParseJson.getCollectBuy((String) msg.obj);

					if (mInfo != null) {
						if (miPagenum == 1) {
							mList.clear();
							miPagenum ++;
						}
						mList.addAll(mInfo.getmBuyCollectList());
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();

						// Fewer than 15 items is taken as the last page. For example, a first page
						// of 9 items turns load-more off, and a page of 15 items turns it on.
						if (mInfo.getmBuyCollectList().size() < 15) {
							PullToRefreshView mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_coll);
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						} else {
							mRefreshView.setEnablePullLoadMoreDataStatus(true);
						}
					}
				}
				break;
			case MINEALBUM_FOOTREFRESH:
				// Appends the page and advances the counter, so a successful page 2 leaves
				// miPagenum at 3. This branch only ever turns load-more off; only the head branch
				// turns it back on.
				mRefreshView.onFooterRefreshComplete();
				if (msg.obj != null) {
					mInfo = ParseJson.getCollectBuy((String) msg.obj);
				}
				if (msg.obj != null && mInfo != null) {
					mList.addAll(mInfo.getmBuyCollectList());
					mAdapter.setmList(mList);
					mAdapter.notifyDataSetChanged();
					miPagenum ++;
					if (mInfo.getmBuyCollectList().size() < 15) {
						PullToRefreshView mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_coll);
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 上拉
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Uses the page number that mHandler has already advanced past the last page loaded.
		String mUrl = StaticData.BASE_URL + BASK_COLLECT_URL + "?uid=" + uid + "&currPage=" + miPagenum;
		GetCollect(MINEALBUM_FOOTREFRESH, mUrl);
	}
	// 刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 1 makes the head branch of mHandler clear the list before adding the fresh
		// first page.
		miPagenum = 1;
		String mUrl = StaticData.BASE_URL + BASK_COLLECT_URL + "?uid=" + uid + "&currPage=" + miPagenum;
		GetCollect(MINEALBUM_HEADREFRESH, mUrl);
	}
}
