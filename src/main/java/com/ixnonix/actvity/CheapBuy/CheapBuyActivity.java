/*
 * Runs the shop home screen. A tab choice or header pull resets paging and calls requestBuy, and a
 * footer pull asks for the next page. Each answer fills both the discount list and the ad pager.
 * mMethod and miPagenum are the shared paging state: selectTab writes mMethod, and a successful
 * answer advances miPagenum. Rows and ads both open BuyDetailsActivity after setting its static
 * FLAG_DETAILS. Only row opens wait for a result, which patches that row's like and collect counts
 * in the adapter.
 */
package com.ixnonix.actvity.CheapBuy;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.ixnonix.adapter.CheapBuyAdapter;
import com.ixnonix.bean.AdBean;
import com.ixnonix.bean.CheapBuyBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.ixnonix.view.PullToRefreshView;
import com.ixnonix.view.ViewPagerLayout;
import com.ixnonix.view.ViewPagerLayout.ViewPagerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 商城: the cheap-buy home. The recommended ads on top, the other sections (秒趣, 晒宝, 慧玩, the
 * collected discounts) and the discount list (慧买), recommended, newest or hottest, 15 a page.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CheapBuyActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		ViewPagerLayout.OnViewPageClickListener {

	/** BuyDetailsActivity.FLAG_DETAILS of a list row and of an ad. */
	private static final int BUY_DETAILS = 10, Ad_DETAILS = 14;
	/**
	 * Request code for a row's details screen; onActivityResult acts only on answers carrying this
	 * code.
	 */
	private static final int CODE_Zan_Shou = 1;
	/** Search type and picture type of the discounts. */
	private static final int cheapBuy = 1, PIC_TYPE = 2;

	private ViewPagerLayout buyPager;
	private PullToRefreshView mRefreshView;
	private ListView lv_buy;
	private TextView tuij, zuix, zuir;
	private CheapBuyAdapter mAdapter;
	/**
	 * The adapter gets this same list object, so the clear and addAll in requestBuy change what it
	 * shows before notifyDataSetChanged.
	 */
	private List<CheapBuyBean> mList = new ArrayList<CheapBuyBean>();
	/**
	 * Replaced whenever initAd runs, so the pager tags always index the latest ad list.
	 */
	private List<AdBean> mAdList = new ArrayList<AdBean>();

	/** The list's method, BaseConfig.DISCOUNS_Recommend_URL and the like. */
	private String mMethod = BaseConfig.DISCOUNS_Recommend_URL;
	/** The next page to ask, from 1. */
	private int miPagenum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_cheap_buy, "商城", false);
		SetHeadLeftText("");
		SetHeadRight(R.drawable.btn_search0);
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);

		buyPager = (ViewPagerLayout) findViewById(R.id.buyPager);
		buyPager.SetDotInfo(R.drawable.ico1, R.drawable.ico2);
		buyPager.SetAutoChange(2000);
		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_buy);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		tuij = (TextView) findViewById(R.id.buy_tuij);
		zuix = (TextView) findViewById(R.id.buy_zuix);
		zuir = (TextView) findViewById(R.id.buy_zuir);
		// One listener serves the section entries and the three tabs; onClick tells them apart by
		// view id.
		for (int id : new int[] { R.id.buy_groovy, R.id.buy_bask, R.id.buy_play, R.id.buy_collect, R.id.buy_tuij,
				R.id.buy_zuix, R.id.buy_zuir }) {
			findViewById(id).setOnClickListener(this);
		}
		lv_buy = (ListView) findViewById(R.id.lv_buy);
		mAdapter = new CheapBuyAdapter(mList, this);
		lv_buy.setAdapter(mAdapter);
		lv_buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// the details screen reads where it was opened from before it starts
				BuyDetailsActivity.FLAG_DETAILS = BUY_DETAILS;
				Intent intent = new Intent(CheapBuyActivity.this, BuyDetailsActivity.class);
				// The row index travels as a string under "postion"; the details screen hands it
				// back so onActivityResult can find the row to patch.
				intent.putExtra("id", mList.get(pos).getId());
				intent.putExtra("postion", String.valueOf(pos));
				startActivityForResult(intent, CODE_Zan_Shou);
			}
		});
		// Opens on the recommended tab, which also loads its first page.
		selectTab(tuij, BaseConfig.DISCOUNS_Recommend_URL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			// Both search screens read a static type before they start; cheapBuy (1) marks a
			// discount search.
			BuySearchActivity.sType = cheapBuy;
			Search2Activity.IntoType = cheapBuy;
			Utils.startActivity(this, BuySearchActivity.class);
			break;
		case R.id.buy_groovy:
			Utils.startActivity(this, GroovyActivity.class);
			break;
		case R.id.buy_bask:
			Utils.startActivity(this, BaskBabyActivity.class);
			break;
		case R.id.buy_play:
			Utils.startActivity(this, LovePlayActivity.class);
			break;
		case R.id.buy_collect:
			Utils.startActivity(this, CollectActivity.class);
			break;
		case R.id.buy_tuij:
			selectTab(tuij, BaseConfig.DISCOUNS_Recommend_URL);
			break;
		case R.id.buy_zuix:
			selectTab(zuix, BaseConfig.DISCOUNS_Newest_URL);
			break;
		case R.id.buy_zuir:
			selectTab(zuir, BaseConfig.DISCOUNS_Hottest_URL);
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the tab and loads the first page of its list.
	 */
	private void selectTab(TextView tab, String method) {
		for (TextView t : new TextView[] { tuij, zuix, zuir }) {
			// setBackground needs API 16, which the class's TargetApi of JELLY_BEAN covers; a null
			// background clears the underline from the other tabs.
			t.setBackground(t == tab ? getResources().getDrawable(R.drawable.centerine) : null);
			t.setTextColor(getResources().getColor(t == tab ? R.color.cheap_buy_txt_color : R.color.rank_unclick_txtbg));
		}
		// Must be set before onHeaderRefresh, because requestBuy builds its URL from mMethod.
		mMethod = method;
		onHeaderRefresh(mRefreshView);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Back to page 1 with load-more on again, since a short last page of an earlier tab or
		// refresh may have switched it off.
		miPagenum = 1;
		mRefreshView.setEnablePullLoadMoreDataStatus(true);
		requestBuy();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks miPagenum as the last successful answer left it; a failed request does not advance
		// it, so the next pull retries the same page.
		requestBuy();
	}

	private void requestBuy() {
		// The page is captured so the answer clears and advances relative to what was asked. For
		// example, if page 3 is in flight when a header pull resets miPagenum to 1, that answer
		// still sets miPagenum to 4.
		final int page = miPagenum;
		String url = StaticData.BASE_URL + BaseConfig.DISCOUNS_URL + mMethod + "&currPage=" + page + "&uid="
				+ StaticData.userid + "&usertype=" + StaticData.usertype;
		BaseConfig.showDialog(this);
		Utf8StringRequest request = new Utf8StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				BaseConfig.cancelDialog();
				// Both spinners are stopped, because either pull may have started this request.
				mRefreshView.onHeaderRefreshComplete();
				mRefreshView.onFooterRefreshComplete();
				BaseInfo info = ParseJson.getCheapBuy(response);
				// With no list in the answer, mList and miPagenum stay as they were.
				if (info.getmCheapBuyList() != null) {
					if (page == 1) {
						mList.clear();
					}
					mList.addAll(info.getmCheapBuyList());
					mAdapter.setmList(mList);
					mAdapter.notifyDataSetChanged();
					// Worked example: page 1 returns 15 rows, so miPagenum becomes 2 and load-more
					// stays on. Page 2 then returns 7 rows, which are appended, miPagenum becomes
					// 3, and load-more is switched off.
					miPagenum = page + 1;
					// a short page is the last one
					if (info.getmCheapBuyList().size() < 15) {
						mRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}
				// The pager is rebuilt only when the answer carries at least one ad; otherwise the
				// earlier ads stay.
				if (info.getmAdList() != null && !info.getmAdList().isEmpty()) {
					initAd(info.getmAdList());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("CheapBuyActivity", String.valueOf(error.getMessage()), error);
				BaseConfig.cancelDialog();
				mRefreshView.onHeaderRefreshComplete();
				mRefreshView.onFooterRefreshComplete();
				Toast.makeText(CheapBuyActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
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
		// queue is inherited from BaseActivity; the request is added and then the queue is
		// started.
		queue.add(request);
		queue.start();
	}

	private void initAd(List<AdBean> ads) {
		mAdList = ads;
		List<ViewPagerItem> items = new LinkedList<ViewPagerItem>();
		for (int i = 0; i < ads.size(); i++) {
			// ViewPagerItem is an inner class of ViewPagerLayout, so each item needs an enclosing
			// instance, which a new ViewPagerLayout supplies.
			ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
			// the index into mAdList, which a click reports
			item.Tag = i;
			item.strImgSrc = ads.get(i).getPicture();
			item.type = PIC_TYPE;
			items.add(item);
		}
		buyPager.setVisibility(View.VISIBLE);
		buyPager.AddItem(items);
		buyPager.SetOnViewPageClickListener(this);
	}

	@Override
	public void OnViewPageClick(Object tag) {
		BuyDetailsActivity.FLAG_DETAILS = Ad_DETAILS;
		Intent intent = new Intent(this, BuyDetailsActivity.class);
		// The tag is the Integer index set in initAd, read back against the current mAdList.
		intent.putExtra("ad_id", mAdList.get((Integer) tag).getId());
		startActivity(intent);
	}

	/**
	 * The details screen answers the row's new like and collect counts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the details screen closes without setting a result; the list is then
		// left as it was.
		if (requestCode == CODE_Zan_Shou && data != null) {
			Bundle bundle = data.getExtras();
			String postion = bundle.getString("postion");
			mAdapter.alterZan(postion, bundle.getString("zan"), bundle.getString("flagzan"));
			mAdapter.altershouc(postion, bundle.getString("shou"), bundle.getString("flagshou"));
		}
	}
}
