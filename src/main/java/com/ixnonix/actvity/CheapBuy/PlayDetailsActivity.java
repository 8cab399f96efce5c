/*
 * Shows the detail page for one item: on creation it picks an id from the intent extras according
 * to the static FLAG_PLAY_DETAILS, requests the details endpoint through Volley, and the response
 * fills a WebView, a picture slider, up to two comments, a recommendation grid and the
 * like/collect icons. The like, collect and comment buttons send GET requests carrying the current
 * id and user id, and a successful comment reloads the details. Tapping a recommendation reloads
 * the details in this same activity, so the shown id can move away from the one it was opened
 * with. On back, doFinish builds a result intent whose code and extras depend on the entry mode
 * and on whether the like/collect status changed since the last load.
 */
package com.ixnonix.actvity.CheapBuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.adapter.RecommentAdapter;
import com.ixnonix.bean.BuyCommentBean;
import com.ixnonix.bean.BuyRecommendBean;
import com.ixnonix.bean.LovePlayBean;
import com.ixnonix.imgutils.RoundImageView;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.TimeDifference;
import com.ixnonix.utils.ToolImage;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.view.ViewPagerLayout;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the header and body buttons, and for the slider's page clicks, which are
 * ignored.
 */
public class PlayDetailsActivity extends BaseActivity implements
		View.OnClickListener, ViewPagerLayout.OnViewPageClickListener {
	WebView mWebView;
	WebSettings mWebSettings;

	/**
	 * Filled from the application's user in getUser_2; uname is read again and URL-encoded before
	 * a comment is posted.
	 */
	private long uid;
	private String uname, uhead;

	// 请求类型
	private final int PLAY_DETAILS = 0;
	private final int PLAY_COLLECT_DETAILS = 1;
	private final int PLAY_SEARCH_DETAILS = 2;
	/**
	 * The recommendation (13) and ad (14) entry modes; ad mode only reads "ad_id", and doFinish
	 * sets no result for it.
	 */
	private final int RECOMMENT_DETAILS = 13;
	private final int Ad_DETAILS = 14;

	/**
	 * Passed as MoreRecommentActivity.RECOMMENT_TYPE when the recommendation list is opened.
	 */
	private static final String PLAY = "Play";
	private final int TYPEPLAY = 4;
	/**
	 * Static, so it is shared by every instance of this activity and replaced on each details
	 * response.
	 */
	private static List<BuyCommentBean> mCommentList; // 最新评论 列表
	private List<BuyRecommendBean> mRecommendList = new ArrayList<BuyRecommendBean>(); // 最新推荐 列表
	private static LovePlayBean mPlayDetail;
	private static BaseInfo mDetailsInfo;

	/**
	 * Set by the launching code before startActivity and read in initView and doFinish; nothing
	 * here resets it, so it keeps its value for later instances.
	 */
	public static int FLAG_PLAY_DETAILS;
	/**
	 * Holds the loaded item's type and is handed to MoreRecommentActivity.play_category.
	 */
	private static String mplay_category = "";

	private TextView tv_left;
	private TextView details_goodsName, details_goodsPrice;
	private TextView details_goodsText, details_num_comment;
	private RoundImageView commentImg;
	private TextView details_zan, details_shou;
	private TextView commentName, commentText, commentTime;
	/**
	 * mZanNum and mshouNum are the like and collect status strings ("0" or "1") from the last
	 * details response; CommentNum is the comment count text, "0" when the response has none.
	 */
	private String mZanNum, mshouNum, CommentNum;
	private LinearLayout ll_comment;
	private TextView btn_moreComments;
	private GridView gv_detailsRecommend;
	private EditText edit_comment;
	private TextView send_comment;
	
	private ViewPagerLayout details_goodsPic; //幻灯片
	private List<String> showPics = null; // 图片
	private String urlPic;
	/**
	 * Used both as the slider item type and as MoreCommentActivity.FLAGCOMMENT.
	 */
	private static final int lovePlay = 4; // 类型
	List<ViewPagerLayout.ViewPagerItem> pagerItemList = null;

	private BuyCommentBean mCommentBean;
	private RecommentAdapter mRemmentAdapter;
	private LayoutInflater inflater;
	private InputMethodManager imm;

	private MyKidApplication m_application;
	private User m_user;

	/**
	 * Values returned to the caller: send* for the plain and search modes, cancel* for the collect
	 * mode, recomment* and reshouFlag for the recommendation mode; the flags become "Zan"/"Cancel"
	 * or "Shou"/"Cancels" after a toggle succeeds.
	 */
	private String sendZan, sendFlag, sendShou, sendSFlag, sendPos,
			cancelZan,cancelPos, cancelFlag, cancelCollect,
			recommentZan, recommentShou, recommentFlag, recommentPos,
			reshouFlag;
	/**
	 * Current status, seeded from mZanNum/mshouNum on each load and flipped by successful toggles;
	 * doFinish compares them with the loaded values to decide whether to report a change. While
	 * empty, before the first load, a toggle response changes nothing.
	 */
	private String comStatusZan = "";
	private String comStatusShouCang = "";

	/**
	 * id_details is the item shown now and the target of every request; first_id keeps the id the
	 * activity was opened with.
	 */
	private String id_details;
	private String first_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the keyboard stays hidden for the comment field when the
		// page opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void getUser_2() {
		// Calls m_user without a null check, so a user must be present when the activity opens.
		uid = m_user.getUserId();
		uname = m_user.getUserRealName() == null ? "" : m_user
				.getUserRealName();
		uhead = m_user.getUserLogoURL() == null ? "" : m_user.getUserLogoURL();
	}

	private void initView() {

		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();
		getUser_2();

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Inflates the page into the base layout; every findViewById below depends on this running
		// first.
		SetBodyView(R.layout.activity_buy_details, "", false);
		findViewById(R.id.videoview).setVisibility(View.GONE);
		SetHeadLeftText("");

		((TextView) findViewById(R.id.btn_Recomments)).setOnClickListener(this);
		findViewById(R.id.head_layout).setVisibility(View.GONE);
		
		details_goodsPic = (ViewPagerLayout) findViewById(R.id.details_goodsPic);
		details_goodsPic.SetDotInfo(R.drawable.ico1, R.drawable.ico2);
		details_goodsPic.SetAutoChange(3000);
		
		inflater = getLayoutInflater();
		tv_left = (TextView) findViewById(R.id.tv_left);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		gv_detailsRecommend = (GridView) findViewById(R.id.gv_detailsRecommend);
		// The adapter is given the mRecommendList instance itself, which is later cleared and
		// refilled rather than replaced.
		mRemmentAdapter = new RecommentAdapter(mRecommendList,
				PlayDetailsActivity.this);
		gv_detailsRecommend.setAdapter(mRemmentAdapter);
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		send_comment = (TextView) findViewById(R.id.send_comment);
		details_goodsName = (TextView) findViewById(R.id.details_goodsName);
		details_goodsPrice = (TextView) findViewById(R.id.details_goodsPrice);
		details_zan = (TextView) findViewById(R.id.details_zan);
		details_shou = (TextView) findViewById(R.id.details_shou);
		details_goodsText = (TextView) findViewById(R.id.details_goodsText);
		details_goodsText.setVisibility(View.GONE);
		findViewById(R.id.webplay).setVisibility(View.VISIBLE);

		btn_moreComments = (TextView) findViewById(R.id.btn_moreComments);
		details_num_comment = (TextView) findViewById(R.id.details_num_comment);
		findViewById(R.id.details_goodsPrice).setVisibility(View.GONE);

		btn_moreComments.setOnClickListener(this);
		send_comment.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		details_zan.setOnClickListener(this);
		details_shou.setOnClickListener(this);

		// Picks the extra key by entry mode; for example, collect mode reads "collect_oid" and
		// stores the list position "collect_pos" in cancelPos. If the flag matches no mode,
		// id_details stays null.
		if (FLAG_PLAY_DETAILS == PLAY_DETAILS) {
			Bundle buyDetailsData = getIntent().getExtras();
			id_details = buyDetailsData.getString("id");
		} else if (FLAG_PLAY_DETAILS == PLAY_COLLECT_DETAILS) {
			Bundle buyDetailsData = getIntent().getExtras();
			id_details = buyDetailsData.getString("collect_oid");
			cancelPos = buyDetailsData.getString("collect_pos");
		} else if (FLAG_PLAY_DETAILS == PLAY_SEARCH_DETAILS) {
			Bundle buyDetailsData = getIntent().getExtras();
			id_details = buyDetailsData.getString("id");
			cancelPos = buyDetailsData.getString("postion");
		} else if (FLAG_PLAY_DETAILS == RECOMMENT_DETAILS) {
			Bundle buyDetailsData = getIntent().getExtras();
			id_details = buyDetailsData.getString("recomment_oid");
			recommentPos = buyDetailsData.getString("recomment_pos");
		} else if (FLAG_PLAY_DETAILS == Ad_DETAILS) {
			Bundle buyDetailsData = getIntent().getExtras();
			id_details = buyDetailsData.getString("ad_id");
		}
		// Kept so doFinish can tell whether recommendation clicks moved the page to another item.
		first_id = id_details;
		GetGroovyDetails(id_details, uid);
	}

	// 详情 信息 初始化
	private void initPlayData(LovePlayBean mBean) {
		mWebView = (WebView) findViewById(R.id.webplay);
		// The URL uses the id of the loaded bean. id_details is replaced with it further down.
		mWebView.loadUrl(StaticData.BASE_URL + BaseConfig.PLAYCONTENT_URL + "/"
				+ mBean.getId());

		// Later handed to MoreRecommentActivity when the recommendation button is pressed.
		mplay_category = mBean.getType();

		// Praise and collect values are copied into every mode's result fields so that whichever
		// mode is active can return them.
		recommentZan = mBean.getPraise();
		recommentShou = mBean.getCollect();

		cancelZan = mBean.getPraise();
		sendZan = mBean.getPraise();
		sendShou = mBean.getCollect();

		SetTitle(mBean.getTitle());
		details_goodsName.setText(mBean.getTitle());

		details_goodsPrice.setText("￥" + mBean.getPrice());

		// From here on, like, collect, comment and more-comments requests target the loaded item.
		id_details = mBean.getId();

		// 多图片显示
		if (!"".equals(mBean.getPicattr())) {
			findViewById(R.id.details_goodsPic).setVisibility(View.VISIBLE);
			urlPic = mBean.getPicattr();

			showPics = new ArrayList<String>();
			String[] pics = urlPic.split(",");
			for (int i = 0; i < pics.length; i++) {
				showPics.add(pics[i]);
			}

			initAd();

		} else {
			findViewById(R.id.details_goodsPic).setVisibility(View.GONE);
		}

	}

	// 加载 广告栏 多图展示
	private void initAd() {
		// ViewPagerItem is an inner class, so a new ViewPagerLayout is built only to create each
		// item; Tag holds the index in showPics.
		pagerItemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
		for (int i = 0; i < showPics.size(); i++) {
			ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
			item.Tag = i;
			item.strImgSrc = showPics.get(i);
			item.type = lovePlay;
			pagerItemList.add(item);
		}
		details_goodsPic.AddItem(pagerItemList);
		details_goodsPic
				.SetOnViewPageClickListener(PlayDetailsActivity.this);
	}

	// 评论信息 初始化
	private void initData(List<BuyCommentBean> mCList) {
		// This checks the static field, not the parameter. Every caller assigns the field first,
		// so both refer to the same list. A null or empty list clears the previous rows and shows
		// the current count.
		if (mCommentList == null || mCommentList.size() == 0) {
			ll_comment.removeAllViews();
			details_num_comment.setText(CommentNum + "条");
			return;
		}
		details_num_comment.setText(CommentNum + "条");

		// Shows at most two comments: one when the list has a single entry, otherwise the first
		// two; the full list opens from the more-comments button.
		if (mCommentList.size() == 1) {
			ShowOneComment(mCList, 1);
		} else {
			ShowOneComment(mCList, 2);
		}

	}

	/**
	 * Clears the container, then inflates num rows; the comment* fields are rebound to each new
	 * row before CommentItemData fills it, so num must not exceed the list size.
	 */
	private void ShowOneComment(List<BuyCommentBean> mCList, int num) {
		ll_comment.removeAllViews();
		for (int i = 0; i < num; i++) {
			LinearLayout ll_comment_item = (LinearLayout) inflater.inflate(
					R.layout.buy_details_list_item, null);
			ll_comment.addView(ll_comment_item);
			commentName = (TextView) ll_comment_item
					.findViewById(R.id.dts_comment_name);
			commentText = (TextView) ll_comment_item
					.findViewById(R.id.dts_comment_text);
			commentTime = (TextView) ll_comment_item
					.findViewById(R.id.dts_comment_time);
			commentImg = (RoundImageView) ll_comment_item
					.findViewById(R.id.dts_comment_img);

			CommentItemData(mCList, i);
		}
	}

	private void CommentItemData(List<BuyCommentBean> mList, int pos) {
		BuyCommentBean mBean = mList.get(pos);
		commentName.setText(mBean.getCommentName());

		commentText.setText(mBean.getCommentText());
		commentTime.setText(TimeDifference.friendly_time(mBean.getCdate()));

		// A non-empty avatar name is resolved through getFileURL with argument 1; otherwise a
		// fixed drawable resource URI is shown.
		String s5 = StringUtils.NotEmpty(mBean.getCommentImg()) ? m_application.getFileURL(mBean.getCommentImg(), 1) : "drawable://2130837756";
		ToolImage.getInstance(this).displayImage(s5,commentImg);

	}

	@Override
	public void onClick(View v) {
		Intent pl_intent = null;
		Intent tj_intent = null;
		switch (v.getId()) {
		case R.id.tv_left:
			doFinish();
			break;
		case R.id.details_shou:
			GetCollect();
			break;
		case R.id.details_zan:
			GetZan();
			break;
		case R.id.btn_moreComments:
			// Static fields of the target are set before it starts; only the item id travels as an
			// extra.
			MoreCommentActivity.FLAGCOMMENT = lovePlay;
			pl_intent = new Intent(PlayDetailsActivity.this,
					MoreCommentActivity.class);
			pl_intent.putExtra("id", id_details);
			startActivity(pl_intent);
			break;
		case R.id.btn_Recomments:
			// Both values go through static fields, with no extras on the intent.
			MoreRecommentActivity.RECOMMENT_TYPE = PLAY;
			MoreRecommentActivity.play_category = mplay_category;
			tj_intent = new Intent(PlayDetailsActivity.this,
					MoreRecommentActivity.class);
			startActivity(tj_intent);
			break;
		case R.id.send_comment:
			// Hides the keyboard before the request and its progress dialog.
			imm.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0);
			COMMENT_POST();
			break;

		default:
			break;
		}
	}

	/**
	 * 点赞 请求
	 * */
	public void GetZan() { 
		// Sends a like toggle; the response status is read with ParseJson.setZan, and 0 means
		// success. The dialog opened here is closed in both the success and error listeners.
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				StaticData.BASE_URL + BaseConfig.PLAY_ZAN_URL + "?oid="
						+ id_details + "&uid" + "=" + uid,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("ZAN_URL-------------", "response -> "
								+ response.toString());

						String mResponse = response.toString();
						String strZan = ParseJson.setZan(mResponse);
						if (Integer.parseInt(strZan) == 0) {
							// Toggles the stored status: "0" becomes "1" with the flags set to
							// "Zan" and the filled icon, "1" becomes "0" with "Cancel" and the
							// empty icon.
							if ("0".equals(comStatusZan)) {
								comStatusZan = "1";
								cancelFlag = "Zan";
								sendFlag = "Zan";
								recommentFlag = "Zan";
								details_zan
										.setBackgroundResource(R.drawable.img_zan1);
							} else if ("1".equals(comStatusZan)) {
								comStatusZan = "0";
								cancelFlag = "Cancel";
								sendFlag = "Cancel";
								recommentFlag = "Cancel";
								details_zan
										.setBackgroundResource(R.drawable.img_zan);
							}
						}

						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("ZAN_URL-------------", error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				// The same header pair is sent by all four requests here: "Token" joined directly
				// to StaticData.token.
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * 收藏 请求
	 * */
	public void GetCollect() {
		// Same flow as GetZan, for collecting; only the un-collect branch sets cancelCollect,
		// which the collect-mode result reads.
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				StaticData.BASE_URL + BaseConfig.PLAY_COLLECT_URL + "?oid="
						+ id_details + "&uid" + "=" + uid,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("COLLECT_URL-------------", "response -> "
								+ response.toString());
						String mResponse = response.toString();
						// The collect response is read with the same status parser as the like
						// response.
						String strZan = ParseJson.setZan(mResponse);

						if (Integer.parseInt(strZan) == 0) {
							if ("0".equals(comStatusShouCang)) { // 未收藏
								comStatusShouCang = "1";
								sendSFlag = "Shou";
								reshouFlag = "Shou";
								details_shou
										.setBackgroundResource(R.drawable.img_shou1);
							} else if ("1".equals(comStatusShouCang)) {
								comStatusShouCang = "0";
								cancelCollect = "Cancels";
								sendSFlag = "Cancels";
								reshouFlag = "Cancels";
								details_shou
										.setBackgroundResource(R.drawable.img_shou);
							}
						}

						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("COLLECT_URL-------------", error.getMessage(),
								error);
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

	/**
	 * 评论 请求
	 * */
	public void COMMENT_POST() {
		// The trimmed-text check rejects empty and whitespace-only input before any request is
		// built.
		if (edit_comment.getText().equals("")
				|| edit_comment.getText().toString().trim().equals("")) {
			Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		// Asks the user to log in when the application has no user.
		if (m_user == null) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}

		String comment = edit_comment.getText().toString().trim();
		try {
			uname = m_user.getUserRealName() == null ? "" : m_user
					.getUserRealName();

			// Both go into the query string, so they are URL-encoded; for example "a b" becomes
			// "a+b".
			uname = URLEncoder.encode(uname, "UTF-8");
			comment = URLEncoder.encode(comment, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = StaticData.BASE_URL + BaseConfig.PLAY_COMMENT_URL + "?oid="
				+ id_details + "&uid" + "=" + uid + "&comment=" + comment
				+ "&uname" + "=" + uname + "&uhead" + "=" + uhead;

		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("SUCCECT_COMMENT_POST-------------",
								"response -> " + response.toString());

						String mResponse = response.toString();
						String strComment = ParseJson.setZan(mResponse);
						// On status 0, the whole detail is fetched again to refresh the comment
						// list and count, and the input is cleared.
						if (Integer.parseInt(strComment) == 0) {
							// 刷新数据
							GetGroovyDetails(id_details, uid);
							edit_comment.setText("");

							Toast.makeText(PlayDetailsActivity.this, "评论成功!",
									Toast.LENGTH_SHORT).show();
						}

						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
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

	/**
	 * Get 详情 请求
	 * */
	public void GetGroovyDetails(String mid, long uid) {
		// Fetches the details for the given id and user. A response that parses to null only
		// closes the dialog, leaving the page as it was.
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				StaticData.BASE_URL + BaseConfig.PLAY_DETAILS_ALL_URL + "?id=" + mid
						+ "&uid" + "=" + uid, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.d("SUCCECT_GetDetailsAll-------------",
										"response -> " + response.toString());

								mDetailsInfo = ParseJson
										.getPlayDetails(response.toString());
								
								if (mDetailsInfo != null) {
								
									// Draws the comments once from getmBuyCommentList; if
									// getmDetailsCommentList is non-null it replaces the list and
									// redraws, with the count defaulting to "0".
									mCommentList = mDetailsInfo
											.getmBuyCommentList();

									CommentNum = mDetailsInfo
											.getDetailsCommentNum() == null ? "0"
											: mDetailsInfo
													.getDetailsCommentNum();
									initData(mCommentList);
									mZanNum = mDetailsInfo.getDetailsZanNum();
									// Seeding the current status from the loaded one makes a fresh
									// load count as unchanged.
									comStatusZan = mZanNum;
									mshouNum = mDetailsInfo.getDetailshouNum();
									comStatusShouCang = mshouNum;

									// initPlayData also replaces id_details with the loaded bean's
									// id.
									if (mDetailsInfo.getmLovePlayBean() != null) {
										mPlayDetail = mDetailsInfo
												.getmLovePlayBean();
										initPlayData(mPlayDetail);
									}

									if (mDetailsInfo.getmDetailsCommentList() != null) {
										mCommentList = mDetailsInfo
												.getmDetailsCommentList();
										initData(mCommentList);
									}

									// Each recommended entry is marked with type "4" before the
									// adapter sees it.
									if (mDetailsInfo.getmRecommendList() != null) {
										// 添加类型
										for (int i = 0; i < mDetailsInfo
												.getmRecommendList().size(); i++) {
											((BuyRecommendBean) mDetailsInfo.getmRecommendList()
													.get(i)).setFlagType("4");
										}

										// New entries replace the existing ones.
										mRecommendList.clear();
										mRecommendList.addAll(mDetailsInfo
												.getmRecommendList());
										mRemmentAdapter.setmList(mRecommendList);
										mRemmentAdapter.notifyDataSetChanged();
										// The click listener is attached again on each load; it
										// reads mRecommendList at click time.
										mRemmentDetails(); // 推荐 点击事件
									}
									flagZan();

									// Swaps the loading view for the content only after a response
									// parses.
									findViewById(R.id.buy_loading).setVisibility(
											View.GONE);
									findViewById(R.id.buy_noLoading).setVisibility(
											View.VISIBLE);

									BaseConfig.cancelDialog();

								} else {
									BaseConfig.cancelDialog();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("setmListRequest-------------",
										error.getMessage(), error);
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

	// 控制点赞背景
	private void flagZan() {
		// Maps "0" and "1" to the empty and filled icons; any other value leaves the background
		// unchanged.
		if ("0".equals(mZanNum)) {
			details_zan.setBackgroundResource(R.drawable.img_zan);
		} else if ("1".equals(mZanNum)) {
			details_zan.setBackgroundResource(R.drawable.img_zan1);
		}
		if ("0".equals(mshouNum)) {
			details_shou.setBackgroundResource(R.drawable.img_shou);
		} else if ("1".equals(mshouNum)) {
			details_shou.setBackgroundResource(R.drawable.img_shou1);
		}
	}

	// 返回按钮点击调用事件
	void doFinish() {
		// After moving to another item through recommendations, the status is reset so no change
		// is reported for the original item; for example first_id "5" and id_details "9" give
		// equal comparisons and no like/collect extras.
		if (first_id != null && !first_id.equals(id_details)) {
			comStatusZan = mZanNum;
			comStatusShouCang = mshouNum;
		}
		// Plain mode returns code 1 with the position under "postion".
		if (FLAG_PLAY_DETAILS == PLAY_DETAILS) {
			Intent intent = new Intent();
			if (!comStatusZan.equals(mZanNum)) {
				intent.putExtra("zan", sendZan);
				intent.putExtra("flagzan", sendFlag);
			}
			if (!comStatusShouCang.equals(mshouNum)) {
				intent.putExtra("shou", sendShou);
				intent.putExtra("flagshou", sendSFlag);
			}
			intent.putExtra("postion", sendPos);
			setResult(1, intent);

		} else if (FLAG_PLAY_DETAILS == PLAY_COLLECT_DETAILS) { // 收藏
			Intent intent = new Intent();
			if (!comStatusZan.equals(mZanNum)) {
				intent.putExtra("cancelZan", cancelZan);
				intent.putExtra("flagzan", cancelFlag);
			}
			if (!comStatusShouCang.equals(mshouNum)) {
				intent.putExtra("cancelCollect", cancelCollect);
			}
			intent.putExtra("pos", cancelPos);
			setResult(3, intent);

		} else if (FLAG_PLAY_DETAILS == RECOMMENT_DETAILS) { // 推荐
			Intent intent = new Intent();
			if (!comStatusZan.equals(mZanNum)) {
				intent.putExtra("reZan", recommentZan);
				intent.putExtra("flagzan", recommentFlag);
			}
			if (!comStatusShouCang.equals(mshouNum)) {
				intent.putExtra("relCollect", recommentShou);
				intent.putExtra("flagShou", reshouFlag);
			}
			intent.putExtra("pos", recommentPos);
			setResult(0, intent);

		} else if (FLAG_PLAY_DETAILS == PLAY_SEARCH_DETAILS) {
			Intent intent = new Intent();
			if (!comStatusZan.equals(mZanNum)) {
				intent.putExtra("zan", sendZan);
				intent.putExtra("flagzan", sendFlag);
			}
			if (!comStatusShouCang.equals(mshouNum)) {
				intent.putExtra("shou", sendShou);
				intent.putExtra("flagshou", sendSFlag);
			}
			intent.putExtra("postion", cancelPos);
			setResult(126, intent);
		}
		// The activity finishes in every mode.
		PlayDetailsActivity.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes the back key through doFinish so the result is set, and returns true so the
		// default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void OnViewPageClick(Object tag) {
	}

	// 推荐 点击事件
	private void mRemmentDetails() {
		// The position indexes mRecommendList; a tap reloads this page in place instead of opening
		// a new activity, so id_details changes while first_id stays.
		gv_detailsRecommend
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int pos, long arg3) {
						BuyRecommendBean mIntentBean = (BuyRecommendBean) mRecommendList
								.get(pos);
						GetGroovyDetails(mIntentBean.getId(), uid);
					}
				});
	}

}
