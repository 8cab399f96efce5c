/*
 * Builds a video hub screen with an auto-advancing banner, three tabs (recommended categories,
 * newest and hottest) drawn into content_view, pull-to-refresh, a pinned copy of the tab bar, and
 * a popup for the play list or viewing history. A tab click or a refresh builds a URL from
 * FlagRequest and miPagenum and passes it to GetAudioVisual. On success the raw response is posted
 * to mHandler, with the refresh type as the message code. The handler parses it into the list for
 * the current tab, then rebuilds the views. FlagRequest, miPagenum and FlagTitle are shared state
 * that every click, refresh and response reads.
 */
package com.ixnonix.actvity.audiovisual;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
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
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.action.ClassHisAction;
import com.ixnonix.actvity.CheapBuy.BuySearchActivity;
import com.ixnonix.actvity.CheapBuy.Search2Activity;
import com.ixnonix.adapter.ClassHisListAdapter;
import com.ixnonix.adapter.VspecialAdapter;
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
import com.ixnonix.view.MyScrollView.OnScrollListener;
import com.ixnonix.view.PullToRefreshView;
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

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AudioVisualActivity extends BaseActivity implements OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ViewPagerLayout vPager;
	/**
	 * Type code given to every banner item in initAd.
	 */
	private static final int video = 7;
	private LinearLayout content_view;
	private PullToRefreshView mRefreshView;
	private TextView zuix;
	private TextView zuir;
	private TextView imgLishi;
	private TextView tuij;
	private MyKidApplication m_application;
	private User m_user;
	private List<VcategoryBean> vcategoryBeans;
	private long uid;
	private List<VideoBean> videoBeans = new ArrayList<VideoBean>();
	private List<ViewPagerItem> pagerItemList;
	private MyScrollView myScrollView;
	private View mBuyLayout;
	private View mTopBuyLayout;
	/**
	 * These two codes are both the iRefreshType passed to GetAudioVisual and the message what that
	 * mHandler switches on.
	 */
	final int MINEALBUM_HEADREFRESH = 0;
	final int MINEALBUM_FOOTREFRESH = 1;
	/**
	 * Page sent as currPage. Tab switches and header refreshes reset it to 1. The handler advances
	 * it after a response, so the next footer request asks for the following page.
	 */
	int miPagenum = 1;
	private PopupWindow popupList;
	private ClassHisListAdapter mHisListAdapter;
	private TextView his_title;
	private ListView class_historyList;
	private TextView class_history_clear;
	private LinearLayout ll_null;
	private List<ClassHisBean> mHisList = new ArrayList<ClassHisBean>();
	/**
	 * Selects the popup's source: 1 means the play list, 0 means the history. Set just before
	 * PopupMenu runs.
	 */
	private int FlagTitle;
	/**
	 * Current tab: 0 is recommended categories, 1 is newest, 2 is hottest. It decides which URL is
	 * built and how mHandler parses a reply.
	 */
	private int FlagRequest = 0;
	/**
	 * Set to 1 by initAd so the banner is filled once. Later header responses refill videoBeans
	 * but do not add pager items again.
	 */
	private int FlagAd;
	/**
	 * Each tab keeps its own accumulated list; pages are appended and the whole list is redrawn.
	 */
	private List<VideoBean> NewBeans = new ArrayList<VideoBean>();
	private List<VideoBean> HostBeans = new ArrayList<VideoBean>();
	private List<VcategoryBean> TuijBeans = new ArrayList<VcategoryBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		SetBodyView(R.layout.activity_audiovisual, "视听汇", false);
		SetHeadLeftText("");
		SetHeadRight(R.drawable.btn_search0);
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);
		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_vedio);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		vPager = (ViewPagerLayout) findViewById(R.id.vPager);
		vPager.SetDotInfo(R.drawable.ico2, R.drawable.ico1);
		vPager.SetAutoChange(2000);
		tuij = (TextView) findViewById(R.id.tuij_video1);
		tuij.setOnClickListener(this);
		zuix = (TextView) findViewById(R.id.zuix_video1);
		zuix.setOnClickListener(this);
		zuir = (TextView) findViewById(R.id.zuir_video1);
		zuir.setOnClickListener(this);
		imgLishi = (TextView) findViewById(R.id.imgLishi);
		findViewById(R.id.imgList).setOnClickListener(this);
		findViewById(R.id.imgList1).setOnClickListener(this);
		findViewById(R.id.imgLishi1).setOnClickListener(this);
		imgLishi.setOnClickListener(this);
		findViewById(R.id.imgShouc_video).setOnClickListener(this);
		findViewById(R.id.imgShouc_video1).setOnClickListener(this);

		myScrollView = (MyScrollView) findViewById(R.id.scrollView);
		mBuyLayout = findViewById(R.id.buy);
		mTopBuyLayout = findViewById(R.id.top_buy_layout);
		// 初始化以后并不显示这个view
		mTopBuyLayout.setVisibility(View.INVISIBLE);
		// Both copies of the tab bar stay hidden until the first successful header response, which
		// makes them visible in mHandler.
		mBuyLayout.setVisibility(View.INVISIBLE);

		// The scroll listener and the global layout listener both run the same positioning, so the
		// pinned bar follows scrolling and also layout changes such as content being rebuilt.
		myScrollView.setOnScrollListener(onScrollListener);
		final View parent = findViewById(R.id.parent_layout);
		ViewTreeObserver vto = parent.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
		content_view = (LinearLayout) findViewById(R.id.content_view);
		// Sends the first recommended-page request. uid has to be resolved here before any popup
		// or clear action uses it.
		initData();
	}

	private ViewPagerLayout.OnViewPageClickListener viewPageClickListener = new ViewPagerLayout.OnViewPageClickListener() {

		@Override
		public void OnViewPageClick(Object Obj) {
			// Obj is the Tag set in initAd, which is an index into videoBeans. The detail screen
			// receives its data through static fields that are set before it starts.
			VideoDetailActivity.videoBean = videoBeans.get((Integer) Obj);
			VideoDetailActivity.isShowWifi = true;
			Utils.startActivity(AudioVisualActivity.this, VideoDetailActivity.class);
		}
	};

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Header response: completes the pull animation, shows both tab bars, then parses
			// msg.obj according to FlagRequest.
			case MINEALBUM_HEADREFRESH:
				mTopBuyLayout.setVisibility(View.VISIBLE);
				mBuyLayout.setVisibility(View.VISIBLE);
				mRefreshView.onHeaderRefreshComplete();
				if (msg.obj != null) {
					// Only the recommended tab's first page resets the banner data. Later pages
					// append to it.
					if (FlagRequest == 0 && miPagenum == 1) {
						videoBeans.clear();
					}
					// Passes the static ParseJson.errorcode to ConfigControl before this response
					// is parsed.
					ConfigControl.setConfigControl(AudioVisualActivity.this,
							ParseJson.errorcode);
					if (FlagRequest == 0) {
						// The same response body is parsed twice: once here as video beans for the
						// banner, and once below as categories.
						videoBeans.addAll(ParseJson.parseVideoBeans(String
								.valueOf(msg.obj)));
					}
					if (FlagRequest == 0) {
						if (videoBeans.size() > 0) {
							findViewById(R.id.vPager).setVisibility(View.VISIBLE);
							// With FlagAd already 1, a refresh leaves the pager items as they
							// were. Their index tags are then looked up in the refilled
							// videoBeans.
							if (FlagAd != 1) {
								initAd();
							}
						} else {
							findViewById(R.id.vPager).setVisibility(View.GONE);
						}
						if (miPagenum == 1) {
							TuijBeans.clear();
						}
						List<VcategoryBean> atuijBeans = ParseJson
								.parseVcategoryBeans(String.valueOf(msg.obj));
						if (atuijBeans.size() != 0) {
							TuijBeans.addAll(atuijBeans);
							// Redraws every accumulated category, not only the new page. Page 1
							// sets miPagenum to 2, so the next footer pull requests currPage=2.
							initContentView(TuijBeans);
							miPagenum++;
						}
						// Four or fewer categories in the reply turns off pull-to-load-more. For
						// example, a reply with 3 categories disables it and one with 5 turns it
						// on. An empty reply also counts as four or fewer.
						if (atuijBeans.size() <= 4) {
							// This local view is found by the same id as the field, so it is the
							// same pull-to-refresh view.
							PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_vedio);
							mRefreshView
									.setEnablePullLoadMoreDataStatus(false);
						} else {
							mRefreshView.setEnablePullLoadMoreDataStatus(true);
						}

					} else if (FlagRequest == 1) {
						if (miPagenum == 1) {
							NewBeans.clear();
						}
						List<VideoBean> atuijBeans = ParseJson
								.parseVideoBeans(String.valueOf(msg.obj));
						if (atuijBeans.size() != 0) {
							NewBeans.addAll(atuijBeans);
							// Type 0 draws the newest-tab icon beside each row's count or date.
							initContentListView(NewBeans, 0);
						}
					} else if (FlagRequest == 2) {
						if (miPagenum == 1) {
							HostBeans.clear();
						}
						List<VideoBean> atuijBeans = ParseJson
								.parseVideoBeans(String.valueOf(msg.obj));
						if (atuijBeans.size() != 0) {
							HostBeans.addAll(atuijBeans);
							// Type 1 draws the hottest-tab icon.
							initContentListView(HostBeans, 1);
						}
						// This branch moves the page number forward on every header response. The
						// branch for FlagRequest 0 advances it only when the page is not empty.
						miPagenum++;
					}
				}

				break;
			// Footer response: appends to videoBeans without rebuilding the banner, because FlagAd
			// blocks that. Categories are processed only for the recommended tab.
			case MINEALBUM_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				videoBeans.addAll(ParseJson.parseVideoBeans(String
						.valueOf(msg.obj)));
				if (FlagRequest == 0) {
					List<VcategoryBean> atuijBeans = ParseJson
							.parseVcategoryBeans(String.valueOf(msg.obj));
					if (atuijBeans.size() != 0) {
						TuijBeans.addAll(atuijBeans);
						initContentView(TuijBeans);
						miPagenum++;
					}
					// Here load-more can only be turned off. It is turned back on only by a header
					// response with more than four categories.
					if (atuijBeans.size() <= 4) {
						PullToRefreshView mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_vedio);
						mRefreshView
								.setEnablePullLoadMoreDataStatus(false);
					}
				}
				break;
			}
		}
	};

	private void initAd() {
		// Builds one pager item per banner video, with Tag set to its index so the click listener
		// can find it again.
		pagerItemList = new LinkedList<ViewPagerItem>();
		for (int i = 0; i < videoBeans.size(); i++) {
			// ViewPagerItem is an inner class, so a new ViewPagerLayout is created for each item
			// just to act as its enclosing instance.
			ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
			item.Tag = i;
			item.strImgSrc = videoBeans.get(i).getPicture();
			item.type = video;
			pagerItemList.add(item);
		}
		vPager.AddItem(pagerItemList);
		vPager.SetOnViewPageClickListener(viewPageClickListener);
		FlagAd = 1;
	}

	private void initData() {
		m_application = (MyKidApplication) getApplication();
		// If there is no user, uid keeps its default of 0. uid keys the local play list and
		// history. The request URL uses StaticData.userid instead.
		m_user = m_application.getUser_2();
		if (m_user != null)
			uid = m_user.getUserId();
		String mUrl = StaticData.BASE_URL
				+ BaseConfig.VPECIALS_URL + "?currPage=" + miPagenum + "&uid="
				+ StaticData.userid + "&usertype=" + StaticData.usertype;
		GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl);
	}

	@Override
	public void onClick(View v) {
		// Each popup and favourites action is bound to two views, such as imgList and imgList1,
		// with the same effect, so the inline bar and the pinned bar act alike.
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.imgList:
			FlagTitle = 1;
			PopupMenu();
			break;
		case R.id.imgLishi:
			FlagTitle = 0;
			PopupMenu();
			break;
		case R.id.imgShouc_video:
			Utils.startActivity(this, VideoCollectActivity.class);
			break;
		case R.id.imgList1:
			FlagTitle = 1;
			PopupMenu();
			break;
		case R.id.imgLishi1:
			FlagTitle = 0;
			PopupMenu();
			break;
		case R.id.imgShouc_video1:
			Utils.startActivity(this, VideoCollectActivity.class);
			break;
		case R.id.tuij_video1:
			// Tab state is reset before the request so the handler treats the reply as page 1 and
			// clears this tab's list. Removing views at once blanks the old tab while loading.
			FlagRequest = 0;
			miPagenum = 1;
			TuijBeans.clear();
			content_view.removeAllViews();
			String mUrl = StaticData.BASE_URL
					+ BaseConfig.VPECIALS_URL + "?currPage=" + miPagenum
					+ "&uid=" + StaticData.userid + "&usertype="
					+ StaticData.usertype;
			GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl);
			// The selected tab gets the highlight background and colour, and the other two are
			// cleared. setBackground is an API 16 call, which matches the JELLY_BEAN target
			// annotation.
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
			// currPage is joined here with & and not ?, unlike the recommended URL, so this query
			// starts inside the concatenated config constants.
			String mUrl_zx = StaticData.BASE_URL
					+ BaseConfig.VIDEO_SEARVH_URL
					+ BaseConfig.DISCOUNS_Newest_URL + "&currPage=" + miPagenum
					+ "&uid=" + StaticData.userid + "&usertype="
					+ StaticData.usertype;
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
			String mUrl_zr = StaticData.BASE_URL
					+ BaseConfig.VIDEO_SEARVH_URL
					+ BaseConfig.DISCOUNS_Hottest_URL + "&currPage=" + miPagenum
					+ "&uid=" + StaticData.userid + "&usertype="
					+ StaticData.usertype;
			GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl_zr);
			zuir.setBackgroundResource(R.drawable.centerine);
			zuir.setTextColor(getResources().getColor(R.color.cheap_buy_txt_color));
			tuij.setBackground(null);
			tuij.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
			zuix.setBackground(null);
			zuix.setTextColor(getResources().getColor(R.color.rank_unclick_txtbg));
			break;
		// ll_null is the area inside the inflated popup layout; clicking it closes the popup.
		case R.id.ll_null:
			popupList.dismiss();
			break;
		case R.id.class_history_clear:
			// The stored list chosen by FlagTitle is cleared for this uid. The list on screen is
			// then emptied and the adapter is told to redraw.
			if (FlagTitle == 1) {
				ClassHisAction.getInstance().clearPlayList(
						String.valueOf(uid));
			} else if (FlagTitle == 0) {
				ClassHisAction.getInstance().clearCalssHisBean(
						String.valueOf(uid));
			}
			mHisList.clear();
			mHisListAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_right:
			// Both search screens read the static value 7 as their mode before BuySearchActivity
			// opens.
			BuySearchActivity.sType = 7;
			Search2Activity.IntoType = 7;
			Utils.startActivity(AudioVisualActivity.this, BuySearchActivity.class);
			break;
		default:
			break;

		}

	}

	/**
	 * get请求并解析server传来的数据
	 * */
	public void GetAudioVisual(final int iRefreshType, String strUrl) {
		// The dialog opened here is closed in both the success and the error callback.
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				strUrl,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("setmListRequest-------------", "response -> "
								+ response.toString());
						String mResponse = response.toString();
						// No parsing happens on the response path. The raw body travels as
						// msg.obj, and the refresh type as msg.what, to mHandler.
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = mResponse;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure no message is sent, so the handler's visibility changes do
						// not run for this request. The refresh is completed and the dialog is
						// closed.
						Log.e("setmListRequest-------------",
								error.getMessage(), error);
						// The error path finishes whichever pull animation matches the request
						// type, so the refresh view is not left spinning.
						if (iRefreshType == MINEALBUM_FOOTREFRESH) {
							mRefreshView.onFooterRefreshComplete();
						} else {
							mRefreshView.onHeaderRefreshComplete();
						}
						BaseConfig.cancelDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				// The header value is the literal Token followed directly by StaticData.token,
				// with nothing between them.
				headers.put("Authorization", "Token"
						+ StaticData.token);
				return headers;
			}
		};

		// queue is an inherited field. start is called after every add.
		queue.add(mStringRequest);
		queue.start();
	}

	@SuppressLint("SimpleDateFormat")
	private void initContentListView(List<VideoBean> beans, int type) {
		// Every call redraws the whole list from beans, so appended pages show together with
		// earlier ones.
		content_view.removeAllViews();
		for (final VideoBean mbeans : beans) {
			View mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.classlist_item, null);
			TextView classlist_title = (TextView) mView
					.findViewById(R.id.classlist_title);
			TextView classlist_num = (TextView) mView
					.findViewById(R.id.classlist_num);
			// Any type other than 0 or 1 leaves the row without an icon.
			if (type == 0) {
				classlist_num.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.video_news),
						null, null, null);
			} else if (type == 1) {
				classlist_num.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.vedio_hot), null,
						null, null);
			}
			classlist_title.setText(mbeans.getTitle());
			// A row shows its praise count when there is one. Otherwise it shows its creation date
			// as month and day.
			if (mbeans.getPraise() != null) {
				classlist_num.setText(mbeans.getPraise());
			} else {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String[] rqs;
				try {
					// Parsing and then formatting again normalises cdate to yyyy-MM-dd. parse
					// reads from the start, so any trailing text after the date is ignored.
					rqs = format.format(format.parse(mbeans.getCdate())).split(
							"-");
					String md;
					// Only the month loses its leading zero: a month of 03 and a day of 07 show as
					// 3-07. A month of 11 stays 11.
					if (rqs[1].substring(0, 1).equals("0")) {
						md = rqs[1].substring(1) + "-" + rqs[2];
					} else {
						md = rqs[1] + "-" + rqs[2];
					}
					classlist_num.setText(md);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			mView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					VideoDetailActivity.videoBean = mbeans;
					VideoDetailActivity.isShowWifi = true;
					Utils.startActivity(AudioVisualActivity.this,
							VideoDetailActivity.class);
				}
			});
			content_view.addView(mView);
		}
	}

	private void initContentView(final List<VcategoryBean> beans) {
		// Keeps a reference to the list passed in, which is TuijBeans itself, not a copy made
		// here.
		vcategoryBeans = beans;
		content_view.removeAllViews();
		for (final VcategoryBean bean : vcategoryBeans) {
			View mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.vcategory_item, null);
			TextView txt_category = (TextView) mView
					.findViewById(R.id.txt_category);
			TextView midMore_video = (TextView) mView
					.findViewById(R.id.midMore_video);
			txt_category.setText(bean.getCategoryname());
			GridView middleList = (GridView) mView.findViewById(R.id.middleList);
			// Each category gets its own grid and adapter over its special items, and the item
			// click reads from that adapter.
			final VspecialAdapter adapter = new VspecialAdapter(
					bean.getVspecialBeans(), AudioVisualActivity.this);
			middleList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			midMore_video.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The more link passes the category and its name to MoreVideosActivity through
					// static fields.
					MoreVideosActivity.mCategory = bean.getCategory();
					MoreVideosActivity.mTitle = bean.getCategoryname();
					Utils.startActivity(AudioVisualActivity.this,
							MoreVideosActivity.class);
				}
			});
			middleList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A grid click passes the chosen item's id and name to VideoListActivity
					// through static fields.
					VideoListActivity.sid = adapter.getItem(position).getId();
					VideoListActivity.strTitle = adapter.getItem(position)
							.getSname();
					Utils.startActivity(AudioVisualActivity.this,
							VideoListActivity.class);
				}
			});
			content_view.addView(mView);
		}
	}

	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		// Runs after every layout pass, because rebuilding content moves mBuyLayout even when
		// nothing scrolls.
		public void onGlobalLayout() {
			// 判断一下msvBuyscrolly是否到达了顶部
			onScrollListener.onScroll(myScrollView.getScrollY());
			System.out.println(myScrollView.getScrollY());
		}
	};

	private OnScrollListener onScrollListener = new MyScrollView.OnScrollListener() {
		public void onScroll(int scrollY) {
			// 为top_buy_layout布局布置坐标位置
			// 谁大取谁。当显示TopBuyLayout的时候。mBuyLayout.getTop()=0.这时候
			// getScrollY()属性是一直大于0的。那么就获取scrollY
			// 反之自然就是另一个数值。如果两者都等于0。那么就在那里来回切换了。
			int mBuyLayout2ParentTop = Math.max(scrollY, mBuyLayout.getTop());
			// Example: if mBuyLayout's top is 600 and scrollY is 200, the pinned bar sits at 600
			// over the inline bar. At scrollY 800 it sits at 800, the visible top. The bottom edge
			// is that top plus the bar's height.
			mTopBuyLayout.layout(0, mBuyLayout2ParentTop,
					mTopBuyLayout.getWidth(), mTopBuyLayout.getHeight()
							+ mBuyLayout2ParentTop);
		}
	};

	private void PopupMenu() {
		// A new popup view, adapter and window are built on every call, using FlagTitle as it was
		// set by the click.
		View mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.class_history, null);
		class_historyList = (ListView) mView
				.findViewById(R.id.class_historyList);
		class_history_clear = (TextView) mView
				.findViewById(R.id.class_history_clear);
		his_title = (TextView) mView.findViewById(R.id.his_title);
		ll_null = (LinearLayout) mView.findViewById(R.id.ll_null);
		ll_null.setOnClickListener(this);
		class_history_clear.setOnClickListener(this);
		if (FlagTitle == 1) {
			his_title.setText("播放列表");
			// mHisList is emptied first. If the store returns null or an empty list it stays
			// empty; otherwise it is replaced by the list the store returns.
			mHisList.clear();
			if (ClassHisAction.getInstance().getPlayLists(
					String.format("%d", uid)) != null
					&& ClassHisAction.getInstance()
							.getPlayLists(String.format("%d", uid)).size() != 0) {
				mHisList = ClassHisAction.getInstance().getPlayLists(
						String.format("%d", uid));
			}

		} else if (FlagTitle == 0) {
			his_title.setText("历史记录");
			mHisList.clear();
			if (ClassHisAction.getInstance().getClassHisBeans(
					String.format("%d", uid)) != null
					&& ClassHisAction.getInstance()
							.getClassHisBeans(String.format("%d", uid)).size() != 0) {
				mHisList = ClassHisAction.getInstance().getClassHisBeans(
						String.format("%d", uid));
			}

		}

		mHisListAdapter = new ClassHisListAdapter(mHisList, FlagTitle);
		class_historyList.setAdapter(mHisListAdapter);
		class_historyList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The detail screen gets a VideoBean holding only id, sid and title, taken from
				// the history entry.
				VideoBean videoBeanDetail = new VideoBean();
				videoBeanDetail.setId(mHisList.get(pos).getHisVid());
				videoBeanDetail.setSid(mHisList.get(pos).getHisSid());
				videoBeanDetail.setTitle(mHisList.get(pos).getHisTxt());
				VideoDetailActivity.videoBean = videoBeanDetail;
				VideoDetailActivity.isShowWifi = true;
				Utils.startActivity(AudioVisualActivity.this,
						VideoDetailActivity.class);
				ClassHisBean mBean = new ClassHisBean();
				mBean.setHisId(mHisList.get(pos).getHisId());
				mBean.setHisSid(mHisList.get(pos).getHisSid());
				mBean.setHisUserId(mHisList.get(pos).getHisUserId());
				mBean.setHisVid(mHisList.get(pos).getHisVid());
				mBean.setHisTxt(mHisList.get(pos).getHisTxt());

				// After the video is opened, the entry is removed from the matching store: by id
				// for the play list, or by a copied bean for the history.
				if (FlagTitle == 1) {
					ClassHisAction.getInstance().removePlayList(
							mHisList.get(pos).getHisId());
				} else if (FlagTitle == 0) {
					ClassHisAction.getInstance().removeCalssHisBean(mBean);
				}
				mHisListAdapter.notifyDataSetChanged();
				popupList.dismiss();
			}
		});
		// Full-screen size, so the popup's own ll_null area can catch taps outside the list.
		popupList = new PopupWindow(mView, getApplicationContext()
				.getResources().getDisplayMetrics().widthPixels,
				getApplicationContext().getResources().getDisplayMetrics().heightPixels,
				true);

		// PopupWindow needs a background drawable for outside touches to dismiss it.
		popupList.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击弹窗和弹窗以外部分 后弹窗是否一起消失
		popupList.setFocusable(true);
		popupList.setOutsideTouchable(true);
		popupList.update();
		// mTopBuyLayout is used only to supply the window token. Gravity.BOTTOM places the
		// full-screen popup against the bottom of the screen.
		popupList.showAtLocation(mTopBuyLayout, Gravity.BOTTOM, 0, 0);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Load-more sends a request only for the recommended tab. On the other tabs a footer pull
		// sends nothing.
		if (FlagRequest == 0) {
			String mUrl = StaticData.BASE_URL
					+ BaseConfig.VPECIALS_URL + "?currPage=" + miPagenum
					+ "&uid=" + StaticData.userid + "&usertype="
					+ StaticData.usertype;
			GetAudioVisual(MINEALBUM_FOOTREFRESH, mUrl);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Lists are not cleared here. Resetting the page to 1 makes the handler clear the current
		// tab's list when the reply arrives.
		miPagenum = 1;
		if (FlagRequest == 0) {
			String mUrl = StaticData.BASE_URL
					+ BaseConfig.VPECIALS_URL + "?currPage=" + miPagenum
					+ "&uid=" + StaticData.userid + "&usertype="
					+ StaticData.usertype;
			GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl);
		} else if (FlagRequest == 1) {
			String mUrl_zx = StaticData.BASE_URL
					+ BaseConfig.VIDEO_SEARVH_URL
					+ BaseConfig.DISCOUNS_Newest_URL + "&currPage=" + miPagenum
					+ "&uid=" + StaticData.userid + "&usertype="
					+ StaticData.usertype;
			GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl_zx);
		} else if (FlagRequest == 2) {
			String mUrl_zr = StaticData.BASE_URL
					+ BaseConfig.VIDEO_SEARVH_URL
					+ BaseConfig.DISCOUNS_Hottest_URL + "&currPage=" + miPagenum
					+ "&uid=" + StaticData.userid + "&usertype="
					+ StaticData.usertype;
			GetAudioVisual(MINEALBUM_HEADREFRESH, mUrl_zr);
		}
	}

}
