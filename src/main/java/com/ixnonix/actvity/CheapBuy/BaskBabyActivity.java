/*
 * Shows a paged list of posts from the server, with five sort tabs, pull-down reload and pull-up
 * load-more. Every fetch goes through GetBaskBaby, which sends a Volley string request and hands
 * the response to mHandler as a Message whose what is the refresh type. The handler parses that
 * response into mInfo and updates mList, which the adapter shares. FlagRequest records the
 * selected tab so both pull gestures rebuild the same URL, and miPagenum holds the page to request
 * next. A tapped row opens BaskDetailsActivity for a result, and the returned like and collect
 * values are written back into that adapter row.
 */
package com.ixnonix.actvity.CheapBuy;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.BaskBabyAdapter;
import com.ixnonix.bean.BaskBabyItemBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.ixnonix.view.PullToRefreshView;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setBackground, used in onClick, needs API 16, which is the level this annotation names.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BaskBabyActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView mRefreshView;
	private ListView lv_bask_baby;
	private TextView tuij, zuix, zuir, shouc, pingl;
	private TextView imgShouc;
	private BaskBabyAdapter mAapter;
	private Context context;
	public static final int CODE_Zan_Shou = 1;
	/**
	 * Static, so the last parsed page is held by the class rather than by one instance; every
	 * handled response overwrites it.
	 */
	private static BaseInfo mInfo;
	private final int SFlag = 1;
	private final int SHAIBAO = 0;
	/**
	 * Public and static so other screens can set it; while it is 1, each onResume reloads the
	 * first page. Nothing here resets it.
	 */
	public static  int flagRelease =0;
	private MyKidApplication m_application;
	private User m_user;
	private long uid; // 当前登录ID
	private String uname; // 当前登录用户明
	private String uhead; // 头像地址
	/**
	 * The adapter is built on this same list object, so it is cleared and filled in place and then
	 * passed back through setmList.
	 */
	private List<BaskBabyItemBean> mList = new ArrayList<BaskBabyItemBean>();// 总的list
	/**
	 * These match the what codes that mHandler switches on. SHAIBAO is also 0, so tab and startup
	 * loads take the header-refresh path in the handler.
	 */
	final int MINEALBUM_HEADREFRESH = 0, MINEALBUM_FOOTREFRESH = 1;
	/**
	 * Page sent as currPage. It is reset to 1 before a fresh load, moved to 2 when the first page
	 * arrives and raised by one after each load-more, so after a successful load it names the next
	 * page to fetch.
	 */
	int miPagenum = 1;
	private int GROOVY_DETAILS_AD = 0;
	/**
	 * onClick also sets 3, which selects DISCOUNS_Collect_URL, and 4, which selects
	 * DISCOUNS_Discuss_URL; both pull handlers map each of the five values to its URL.
	 */
	private int FlagRequest = 0; // 用于上拉刷新区分 0 为 推荐 1 为最新 2 为最热
	 @Override
	protected void onResume() {
		super.onResume();
		// Only the recommend URL is reloaded here, whatever tab FlagRequest names, and the
		// response is handled like a header refresh, replacing the list.
		if(flagRelease ==1){
		miPagenum = 1;
		String mUrl = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
				+ BaseConfig.DISCOUNS_Recommend_URL + "&currPage=" + 1;
		GetBaskBaby(SHAIBAO,mUrl);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_baskbaby);
		initView();
		String mUrl = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
				+ BaseConfig.DISCOUNS_Recommend_URL + "&currPage=" + miPagenum;
		// The first load uses miPagenum as initialised, 1, and the recommend URL, matching the
		// initial FlagRequest of 0.
		GetBaskBaby(SHAIBAO,mUrl);
	}

	/**
	 * Reads the logged-in user first, then wires the pull view, the tab labels and the list; the
	 * adapter is bound to mList before any data arrives, so the list starts empty.
	 */
	private void initView() {
		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();
		getUser_2();
		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_bask);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		tuij = (TextView) findViewById(R.id.tuij);
		tuij.setOnClickListener(this);
		zuix = (TextView) findViewById(R.id.zuix);
		zuix.setOnClickListener(this);
		zuir = (TextView) findViewById(R.id.zuir);
		zuir.setOnClickListener(this);
		shouc = (TextView) findViewById(R.id.shouc);
		shouc.setOnClickListener(this);
		pingl = (TextView) findViewById(R.id.pingl);
		pingl.setOnClickListener(this);
		imgShouc = (TextView) findViewById(R.id.imgShouc);
		imgShouc.setOnClickListener(this);
		lv_bask_baby = (ListView) findViewById(R.id.lv_bask_baby);
		mAapter = new BaskBabyAdapter(mList, this);
		lv_bask_baby.setAdapter(mAapter);

		lv_bask_baby.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				// The flag is written to a static field of BaskDetailsActivity, not passed in the
				// Intent.
				BaskDetailsActivity.FLAG_GROOVY_DETAILS = GROOVY_DETAILS_AD;

				Intent buy_del = new Intent(BaskBabyActivity.this,
						BaskDetailsActivity.class);
				buy_del.putExtra("id", mList.get(pos).getId());
				// The position goes as a string under the key postion and comes back under the
				// same key in onActivityResult, where it picks the adapter row to update.
				buy_del.putExtra("postion", pos+"");
				startActivityForResult(buy_del, CODE_Zan_Shou);
			}
		});
	}

	/** 获取用户信息 **/
	private void getUser_2() {
		// A null name or logo URL becomes an empty string; the user id is copied as it is.
		uid = m_user.getUserId();
		uname = (m_user.getUserRealName() == null) ? "" : m_user
				.getUserRealName();
		uhead = (m_user.getUserLogoURL() == null) ? "" : m_user
				.getUserLogoURL();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CODE_Zan_Shou:
			// With no Intent, nothing is updated; otherwise the like and collect values and flags
			// reach the adapter as strings, and any missing key is passed as null.
			if(data != null){
			Bundle bundle = data.getExtras();
			String mZanNum = bundle.getString("zan");
			String postion = bundle.getString("postion");
			String flagzan = bundle.getString("flagzan");
			mAapter.alterZanBask(postion,mZanNum,flagzan);
	
			String mShouNum = bundle.getString("shou");
			String flagShou = bundle.getString("flagshou");
			mAapter.altershoucBask(postion,mShouNum,flagShou);
			
			}
			break;
		}

	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Parsing runs before the switch, so mInfo is replaced for every message; when it is
			// null both branches skip the list update but still end the pull animation.
			mInfo = ParseJson.getBaskBaby((String) msg.obj);
			switch (msg.what) {
			case MINEALBUM_HEADREFRESH:
				mRefreshView.onHeaderRefreshComplete();
				if (msg.obj != null && mInfo != null) {
					// The list is cleared only on the first response after miPagenum was reset to
					// 1, and moving to 2 makes the next load-more ask for page 2. Example: a tab
					// tap sends page 1, 15 items arrive, the list is cleared and refilled with 15,
					// miPagenum becomes 2 and load-more stays enabled.
					if(miPagenum == 1){
						mList.clear();
						miPagenum++;
					}
					mList.addAll(mInfo.getmBaskBabyList());
					mAapter.setmList(mList);
					mAapter.notifyDataSetChanged();
					// A page shorter than 15 items is taken as the last one, so pull-to-load-more
					// is turned off; a full page turns it back on.
					((PullToRefreshView) findViewById(R.id.pull_refresh_bask))
					.setEnablePullLoadMoreDataStatus(mInfo.getmBaskBabyList().size()>=15);
				}
				break;
			case MINEALBUM_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				if (msg.obj != null && mInfo != null) {
					// Rows are appended after the current ones. Continuing the example, page 2
					// returns 9 items: the list grows to 24, miPagenum becomes 3, and because 9 is
					// below 15 load-more is turned off until a later header response turns it back
					// on.
					mList.addAll(mInfo.getmBaskBabyList());
					mAapter.setmList(mList);
					mAapter.notifyDataSetChanged();
					miPagenum++;
					if(mInfo.getmBaskBabyList().size()<15){
						((PullToRefreshView) findViewById(R.id.pull_refresh_bask))
						.setEnablePullLoadMoreDataStatus(false);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 网络请求 获取 晒宝
	 * */
	public void GetBaskBaby(final int iRefreshType, String strUrl) {
		// The progress dialog is shown before queuing, and both the success and the error callback
		// dismiss it. iRefreshType rides in the Message so the handler knows whether to replace or
		// append.
		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						String mResponse = response.toString();
						// The response is handed to mHandler instead of being processed here;
						// cancelDialog runs once the message is queued, before the handler has
						// run.
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = mResponse;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------",
								error.getMessage(), error);
						BaseConfig.cancelDialog();
						// Ends the pull animation that matches the request type; a tab or startup
						// load has type 0, so it ends the header animation. miPagenum is left
						// unchanged on failure.
						if (iRefreshType == MINEALBUM_FOOTREFRESH) {
							mRefreshView.onFooterRefreshComplete();
						} else {
							mRefreshView.onHeaderRefreshComplete();
						}
						Toast.makeText(BaskBabyActivity.this, "请求失败！", Toast.LENGTH_SHORT)
								.show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				// The token text follows the word Token directly, with nothing between them.
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}

	@Override
	public void onClick(View v) {

		// Each of the five tab cases stores its FlagRequest value, resets to page 1 and loads its
		// URL with type 0 so the handler clears and refills the list. It then highlights its own
		// label with the centerine background and cheap_buy_txt_color, while the other four get no
		// background and rank_unclick_txtbg.
		switch (v.getId()) {
		case R.id.tuij:
			FlagRequest = 0;
			miPagenum = 1;
			String mUrl = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Recommend_URL + "&currPage=" + miPagenum;
			GetBaskBaby(SHAIBAO,mUrl);
			
			tuij.setBackgroundResource(R.drawable.centerine);
			tuij.setTextColor(getResources().getColor(
					R.color.cheap_buy_txt_color));
			zuix.setBackground(null);
			zuix.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			zuir.setBackground(null);
			zuir.setTextColor(getResources()
					.getColor(R.color.rank_unclick_txtbg));
			shouc.setBackground(null);
			shouc.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			pingl.setBackground(null);
			pingl.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			
			break;
		case R.id.zuix:
			FlagRequest = 1;
			miPagenum = 1;
			String mUrl1 = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Newest_URL + "&currPage=" + miPagenum;
			GetBaskBaby(SHAIBAO,mUrl1);
			zuix.setBackgroundResource(R.drawable.centerine);
			zuix.setTextColor(getResources().getColor(
					R.color.cheap_buy_txt_color));
			tuij.setBackground(null);
			tuij.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			zuir.setBackground(null);
			zuir.setTextColor(getResources()
					.getColor(R.color.rank_unclick_txtbg));
			shouc.setBackground(null);
			shouc.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			pingl.setBackground(null);
			pingl.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			
			break;
		case R.id.zuir:
			FlagRequest = 2;
			miPagenum = 1;
			String mUrl2 = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Hottest_URL + "&currPage=" + miPagenum;
			GetBaskBaby(SHAIBAO,mUrl2);
			zuir.setBackgroundResource(R.drawable.centerine);
			zuir.setTextColor(getResources().getColor(
					R.color.cheap_buy_txt_color));
			tuij.setBackground(null);
			tuij.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			zuix.setBackground(null);
			zuix.setTextColor(getResources()
					.getColor(R.color.rank_unclick_txtbg));
			shouc.setBackground(null);
			shouc.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			pingl.setBackground(null);
			pingl.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			
			break;
		case R.id.shouc:
			FlagRequest = 3;
			miPagenum = 1;
			String mUrl3 = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Collect_URL + "&currPage=" + miPagenum;
			GetBaskBaby(SHAIBAO,mUrl3);
			shouc.setBackgroundResource(R.drawable.centerine);
			shouc.setTextColor(getResources().getColor(
					R.color.cheap_buy_txt_color));
			tuij.setBackground(null);
			tuij.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			zuir.setBackground(null);
			zuir.setTextColor(getResources()
					.getColor(R.color.rank_unclick_txtbg));
			zuix.setBackground(null);
			zuix.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			pingl.setBackground(null);
			pingl.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			
			break;
		case R.id.pingl:
			FlagRequest = 4;
			miPagenum = 1;
			String mUrl4 = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Discuss_URL + "&currPage=" + miPagenum;
			GetBaskBaby(SHAIBAO,mUrl4);
			pingl.setBackgroundResource(R.drawable.centerine);
			pingl.setTextColor(getResources().getColor(
					R.color.cheap_buy_txt_color));
			tuij.setBackground(null);
			tuij.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			zuir.setBackground(null);
			zuir.setTextColor(getResources()
					.getColor(R.color.rank_unclick_txtbg));
			shouc.setBackground(null);
			shouc.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			zuix.setBackground(null);
			zuix.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			
			break;
		// Opens the collection screen without changing the selected tab or the list.
		case R.id.imgShouc:
			Utils.startActivity(this,BaskCollectActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset before the request so the handler's page-1 check clears the list and moves
		// miPagenum to 2.
		miPagenum = 1;
		if(FlagRequest == 0){
			String mUrl = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Recommend_URL + "&currPage=" + miPagenum;
			GetBaskBaby(MINEALBUM_HEADREFRESH,mUrl);
			}else if(FlagRequest == 1){
			String mUrl1 = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Newest_URL + "&currPage=" + miPagenum;
			GetBaskBaby(MINEALBUM_HEADREFRESH,mUrl1);
			}else if(FlagRequest == 2){
			String mUrl2 = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Hottest_URL + "&currPage=" + miPagenum;
			GetBaskBaby(MINEALBUM_HEADREFRESH,mUrl2);
			}else if(FlagRequest == 3){
			String mUrl3 = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Collect_URL + "&currPage=" + miPagenum;
			GetBaskBaby(MINEALBUM_HEADREFRESH,mUrl3);
			}else if(FlagRequest == 4){
			String mUrl4 = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Discuss_URL + "&currPage=" + miPagenum;
			GetBaskBaby(MINEALBUM_HEADREFRESH,mUrl4);
		}
	}

	/**
	 * Only the handler's success branch advances miPagenum, so after a failed load-more the next
	 * pull asks for the same page again.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// miPagenum already points at the next unseen page, so it is sent without change.
		// FlagRequest values other than 0 to 4 send no request.
		if(FlagRequest == 0){
			String mUrl = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Recommend_URL + "&currPage=" + miPagenum;
			GetBaskBaby(MINEALBUM_FOOTREFRESH,mUrl);
			}else if(FlagRequest == 1){
			String mUrl1 = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Newest_URL + "&currPage=" + miPagenum;
			GetBaskBaby(MINEALBUM_FOOTREFRESH,mUrl1);
			}else if(FlagRequest == 2){
			String mUrl2 = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Hottest_URL + "&currPage=" + miPagenum;
			GetBaskBaby(MINEALBUM_FOOTREFRESH,mUrl2);
			}else if(FlagRequest == 3){
			String mUrl3 = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Collect_URL + "&currPage=" + miPagenum;
			GetBaskBaby(MINEALBUM_FOOTREFRESH,mUrl3);
			}else if(FlagRequest == 4){
			String mUrl4 = StaticData.BASE_URL + BaseConfig.BASKBABY_URL
			+ BaseConfig.DISCOUNS_Discuss_URL + "&currPage=" + miPagenum;
			GetBaskBaby(MINEALBUM_FOOTREFRESH,mUrl4);
		}
	}

}
