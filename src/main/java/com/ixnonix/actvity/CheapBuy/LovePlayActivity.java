/*
 * Shows a two-column grid of play items under an auto-rotating ad banner, and lets the user switch
 * between recommended, newest and hottest lists or filter by category. onCreate builds the views
 * and then calls RequestPlay. Each server response replaces the category, play and ad lists: the
 * columns are rebuilt and refilled, and the banner is shown or hidden. Tapping an item or an ad
 * sets PlayDetailsActivity.FLAG_PLAY_DETAILS before starting that screen, so it can tell whether
 * it was given "id" or "ad_id". A category popup, search and collection screens can be opened from
 * the header and the tab bar.
 */
package com.ixnonix.actvity.CheapBuy;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.ixnonix.R;
import com.ixnonix.adapter.PlayCategoryAdapter;
import com.ixnonix.bean.AdBean;
import com.ixnonix.bean.LovePlayBean;
import com.ixnonix.bean.PlayCategoryBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.ixnonix.view.LazyScrollView;
import com.ixnonix.view.LazyScrollView.OnScrollListener;
import com.ixnonix.view.ViewPagerLayout;
import com.ixnonix.view.ViewPagerLayout.OnViewPageClickListener;
import com.ixnonix.view.ViewPagerLayout.ViewPagerItem;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * TargetApi marks this class for API 16, which View.setBackground, used when restyling the tabs in
 * onClick, requires.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LovePlayActivity extends BaseActivity implements OnClickListener,
		OnViewPageClickListener {

	private LazyScrollView waterfall_scroll;
	private LinearLayout waterfall_container;
	private ArrayList<LinearLayout> waterfall_items;
	private Display display;
	/**
	 * Pixel width of one column: the screen width divided by column_count, so a 1080-pixel screen
	 * gives 540.
	 */
	private int itemWidth;
	/**
	 * Written to PlayDetailsActivity.FLAG_PLAY_DETAILS when a grid item is tapped; Ad_DETAILS (14)
	 * is written instead for a banner tap.
	 */
	private final int PLAY_DETAILS = 0;
	private int column_count = 2; // 显示列数
	private int page_count = 50; // 每页加载数目
	private int current_page = 0; // 当前页数

	/**
	 * Static, so the last parsed response outlives this instance.
	 */
	private static BaseInfo mInfo;
	private PlayCategoryBean mCateBean;
	private PlayCategoryAdapter mCateAdapter;
	private List<PlayCategoryBean> mCateList = new ArrayList<PlayCategoryBean>();
	private TextView play_zuix, play_zuir, play_menu, play_tuij,
			play_imgShouc;
	private PopupWindow popupMenu;
	private String typeCate;
	private TextView title, message, praise, collect;
	/**
	 * Passed as the screen type to the search screens and as the banner item type.
	 */
	private static final int lovePlay = 4;
	private ImageView playPic;
	private LovePlayBean mPlayBean;
	private List<LovePlayBean> mPlayList = new ArrayList<LovePlayBean>();
	private ViewPagerLayout buy_Pager;
	List<ViewPagerItem> pagerItemList = null;
	List<AdBean> mAdList = new ArrayList<AdBean>();
	/**
	 * When 0, every onResume fetches the recommended list again; because it is public static,
	 * other classes can change it to stop that.
	 */
	public static int flagZan;
	private MyKidApplication m_application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_application = (MyKidApplication) getApplication();
		initView();
		RequestPlay(StaticData.BASE_URL + BaseConfig.PLAY_IP
				+ BaseConfig.DISCOUNS_Recommend_URL);
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so with flagZan at 0 a first launch sends this
		// request a second time.
		if (flagZan == 0) {
			RequestPlay(StaticData.BASE_URL + BaseConfig.PLAY_IP
					+ BaseConfig.DISCOUNS_Recommend_URL);
		}
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		SetBodyView(R.layout.activity_love_play, "会玩", false);
		SetHeadLeftText("");
		SetHeadRight(R.drawable.btn_search0);
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);

		waterfall_scroll = (LazyScrollView) findViewById(R.id.waterfall_scroll);
		waterfall_container = (LinearLayout) findViewById(R.id.waterfall_container);

		display = this.getWindowManager().getDefaultDisplay();
		// Integer division: a 1081-pixel screen with two columns gives 540 pixels per column.
		itemWidth = display.getWidth() / column_count; // 控件宽度
		play_zuix = (TextView) findViewById(R.id.play_zuix);
		play_zuir = (TextView) findViewById(R.id.play_zuir);
		play_menu = (TextView) findViewById(R.id.play_menu);
		play_tuij = (TextView) findViewById(R.id.play_tuij);
		play_imgShouc = (TextView) findViewById(R.id.play_imgShouc);
		findViewById(R.id.play_tuij).setOnClickListener(this);
		play_zuix.setOnClickListener(this);
		play_zuir.setOnClickListener(this);
		play_menu.setOnClickListener(this);
		play_tuij.setOnClickListener(this);
		play_imgShouc.setOnClickListener(this);

		buy_Pager = (ViewPagerLayout) findViewById(R.id.playPager);
		buy_Pager.SetDotInfo(R.drawable.ico1, R.drawable.ico2);
		buy_Pager.SetAutoChange(2000);
	}

	/**
	 * 设置布局
	 */
	private void InitLayout() {

		// Rebuilds the column layouts on each response. removeAllViews drops the previous columns
		// and their items, so a new list replaces the grid instead of being appended to it.
		waterfall_scroll.getView();
		waterfall_scroll.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onTop() {
				Log.d("LazyScroll", "Scroll to top");

			}

			@Override
			public void onScroll() {
				Log.d("LazyScroll", "Scroll");
			}

			@Override
			public void onBottom() {
			}
		});

		waterfall_items = new ArrayList<LinearLayout>();
		waterfall_container.removeAllViews();
		// Each column is a vertical LinearLayout of fixed itemWidth whose height grows with its
		// content, so the two columns can end at different heights.
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
	}

	/**
	 * 将当前页的条目依次分配到各列
	 * 
	 * @param pageindex
	 *            当前页数
	 * @param pagecount
	 *            每页条目数
	 */
	private void AddItemToContainer(int pageindex, int pagecount) {
		// Items are dealt out in turn across the columns. With current_page 0 and page_count 50,
		// the indices run from 0 to 49, stopping early at the list size. Five items put 0, 2 and 4
		// in column 0 and 1 and 3 in column 1.
		int column = 0;
		int imagecount = mPlayList.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			if (column >= column_count) {
				column = 0;
			}
			AddImage(column++, i);
		}
	}

	/**
	 * Inflates one card into the given column and fills it from mPlayList at playIndex. InitLayout
	 * must already have built waterfall_items.
	 */
	private void AddImage(final int columnIndex, final int playIndex) {
		LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.love_play_item, null);
		waterfall_items.get(columnIndex).addView(item);
		item.setPadding(0, 0, 0, 10);
		// These fields are overwritten for every card, so after a fill they point at the last card
		// added.
		title = (TextView) item.findViewById(R.id.playTitle);
		message = (TextView) item.findViewById(R.id.playMess);
		praise = (TextView) item.findViewById(R.id.playZan);
		collect = (TextView) item.findViewById(R.id.playShou);
		playPic = (ImageView) item.findViewById(R.id.playPic);
		// Captured as final, so each card's click listener opens its own item even though the
		// views above are shared fields.
		final LovePlayBean mBeans = mPlayList.get(playIndex);

		title.setText(mBeans.getTitle());
		message.setText(mBeans.getMessage());
		praise.setText(mBeans.getPraise());
		collect.setText(mBeans.getCollect());
		// The image URL comes from the application with argument 4, and the launcher icon is shown
		// until it loads.
		UrlImageViewHelper.setUrlDrawable(playPic,
				m_application.getHuiFileURL(mBeans.getPlayPic(), 4),
				R.drawable.ic_launcher);
		playPic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayDetailsActivity.FLAG_PLAY_DETAILS = PLAY_DETAILS;
				Intent buy_del = new Intent(LovePlayActivity.this,
						PlayDetailsActivity.class);
				buy_del.putExtra("id",mBeans.getId());
				startActivity(buy_del);
			}
		});
	}

	private final int Ad_DETAILS = 14;
	private final int NUMS_ZAN = 0;

	/**
	 * Builds one banner page per ad and tags it with the ad's list index. OnViewPageClick uses
	 * that index to look the ad up again. A ViewPagerLayout is created only because ViewPagerItem
	 * is an inner class and needs an outer instance.
	 */
	private void initAd() {
		pagerItemList = new LinkedList<ViewPagerItem>();
		for (int i = 0; i < mAdList.size(); i++) {
			ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
			item.Tag = i;
			item.strImgSrc = mAdList.get(i).getPicture();
			item.type = lovePlay;
			pagerItemList.add(item);
		}
		buy_Pager.AddItem(pagerItemList);
		buy_Pager.SetOnViewPageClickListener(this);
	}

	@Override
	public void OnViewPageClick(Object tag) {
		PlayDetailsActivity.FLAG_PLAY_DETAILS = Ad_DETAILS;
		Intent buy_del = new Intent(this, PlayDetailsActivity.class);
		buy_del.putExtra("ad_id",
				mAdList.get(((Integer) tag).intValue()).getId());
		startActivity(buy_del);
	}

	@Override
	public void onClick(View v) {
		// Each of the three tabs reloads from its own endpoint. It then gives itself the underline
		// background and highlight colour, and clears the other two.
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			// These static fields are set before the search screen starts so it knows which
			// section opened it.
			BuySearchActivity.sType = LovePlayActivity.lovePlay;
			Search2Activity.IntoType = LovePlayActivity.lovePlay;
			Utils.startActivity(LovePlayActivity.this, BuySearchActivity.class);
			break;
		case R.id.play_tuij:
			RequestPlay(StaticData.BASE_URL + BaseConfig.PLAY_IP
					+ BaseConfig.DISCOUNS_Recommend_URL);
			play_tuij.setBackgroundResource(R.drawable.centerine);
			play_tuij.setTextColor(getResources().getColor(
					R.color.cheap_buy_txt_color));
			play_zuix.setBackground(null);
			play_zuix.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			play_zuir.setBackground(null);
			play_zuir.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			break;
		case R.id.play_zuix:
			RequestPlay(StaticData.BASE_URL + BaseConfig.PLAY_IP
					+ BaseConfig.DISCOUNS_Newest_URL);
			play_zuix.setBackgroundResource(R.drawable.centerine);
			play_zuix.setTextColor(getResources().getColor(
					R.color.cheap_buy_txt_color));
			play_tuij.setBackground(null);
			play_tuij.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			play_zuir.setBackground(null);
			play_zuir.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			break;
		case R.id.play_zuir:
			RequestPlay(StaticData.BASE_URL + BaseConfig.PLAY_IP
					+ BaseConfig.DISCOUNS_Hottest_URL);
			play_zuir.setBackgroundResource(R.drawable.centerine);
			play_zuir.setTextColor(getResources().getColor(
					R.color.cheap_buy_txt_color));
			play_zuix.setBackground(null);
			play_zuix.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			play_tuij.setBackground(null);
			play_tuij.setTextColor(getResources().getColor(
					R.color.rank_unclick_txtbg));
			break;
		case R.id.play_imgShouc:
			startActivity(new Intent(this, PlayCollectActivity.class));
			break;
		case R.id.play_menu:
			PopupMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * The popup is built only on the first call and reused afterwards. Its adapter is created from
	 * the mCateList held at that moment.
	 */
	private void PopupMenu() {

		if (popupMenu == null) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mView = (View) inflater.inflate(
					R.layout.category_item, null);
			ListView list_category = (ListView) mView
					.findViewById(R.id.list_category);

			mCateAdapter = new PlayCategoryAdapter(mCateList);

			list_category.setAdapter(mCateAdapter);
			mCateAdapter.notifyDataSetChanged();

			list_category.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A category pick empties the current play list and requests the plain play
					// endpoint with that category id as type.
					typeCate = mCateList.get(position).getId();
					mPlayList.clear();
					RequestPlay(StaticData.BASE_URL + BaseConfig.PLAY_IP
							+ "?type=" + typeCate);
					popupMenu.dismiss();
				}
			});

			((TextView) mView.findViewById(R.id.tv_all))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// "All" sends type 0 on the same endpoint.
							RequestPlay(StaticData.BASE_URL
									+ BaseConfig.PLAY_IP + "?type=" + "0");
							popupMenu.dismiss();
						}
					});

			// Full screen width and one third of the screen height, so a 1920-pixel-high screen
			// gives a 640-pixel popup. The final true makes it focusable.
			popupMenu = new PopupWindow(mView, getApplicationContext()
					.getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels / 3,
					true);
		}
		popupMenu.setBackgroundDrawable(new BitmapDrawable());// 这行定是要加上否则点击外部的时候无法取消菜单对话框，需指定PopupWindow的背景
		popupMenu.setFocusable(true);

		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		// Drops the popup down beneath the menu tab.
		popupMenu.showAsDropDown(play_menu);
	}

	/**
	 * Shows the progress dialog, sends a GET with the given URL and applies the parsed result on
	 * the response callback. The dialog is cancelled on both the success and the error path, even
	 * when parsing returns null.
	 */
	public void RequestPlay(String strUrl) {

		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(final String response) {
						Log.d("setmListRequest-------------", "response -> "
								+ response.toString());
						mInfo = ParseJson.getLovePlay(response.toString());
						if (mInfo != null) {
							// Each part of the response replaces local state only when it is
							// non-null. A response without a play list leaves the current grid
							// untouched.
							if (mInfo.getmCategoryList() != null) {
								mCateList = mInfo.getmCategoryList();
							}

							if (mInfo.getmPlayList() != null) {
								mPlayList = mInfo.getmPlayList();

								// InitLayout must run before AddItemToContainer, because the cards
								// are added into the column layouts it creates.
								InitLayout();
								AddItemToContainer(current_page, page_count);
							}

							if (mInfo.getmAdList() != null) {
								mAdList = mInfo.getmAdList();
								// An empty ad list hides the banner. A non-empty one shows it and
								// adds a page for each ad.
								if (mAdList.size() == 0) {
									findViewById(R.id.playPager).setVisibility(
											View.GONE);
								} else {
									findViewById(R.id.playPager).setVisibility(
											View.VISIBLE);
									initAd();
								}
							}
						}

						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(final VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
						Toast.makeText(LovePlayActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
					}
				}) {

			/**
			 * Passing some request headers
			 * */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				// The header value is the literal "Token" followed directly by the stored token,
				// with nothing between them.
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}

		};
		// Adding request to request queue
		queue.add(mStringRequest);
		// The request is added to the queue shared with BaseActivity, and the queue is started so
		// it runs.
		queue.start();
	}
}
