/*
 * Shows one discounted goods item: a picture carousel, name, price, description, up to two
 * comments and a grid of related recommendations, all filled from one details request keyed by an
 * item id taken from the launching intent. Like, collect and comment actions each send a Volley
 * request carrying the item id and user id; like and collect responses flip local "0"/"1" status
 * strings and swap button backgrounds. On leaving, doFinish compares those statuses with the
 * values last loaded from the server and returns an intent whose keys and result code depend on
 * the static FLAG_DETAILS that the caller sets before launch. Tapping a recommendation reloads
 * this same screen in place with the new id. Whether the soft keyboard is showing, judged from
 * layout heights, decides whether the buy button or the send-comment button is visible.
 */
package com.ixnonix.actvity.CheapBuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.ixnonix.actvity.WebViewActivity;
import com.ixnonix.adapter.RecommentAdapter;
import com.ixnonix.application.MyApplication;
import com.ixnonix.bean.BuyCommentBean;
import com.ixnonix.bean.BuyRecommendBean;
import com.ixnonix.bean.CheapBuyBean;
import com.ixnonix.imgutils.RoundImageView;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.BaseInfo;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.TimeDifference;
import com.ixnonix.utils.ToolImage;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.ixnonix.view.ViewPagerLayout;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for its own buttons and receives carousel page taps through ViewPagerLayout's
 * callback.
 */
public class BuyDetailsActivity extends BaseActivity implements
		View.OnClickListener, ViewPagerLayout.OnViewPageClickListener {
	
	private TextView tv_left, details_goodsName, details_goodsPrice,
			details_goodsText, details_zan, details_shou, btn_moreComments,details_num_comment,btn_Recomments;
	private LinearLayout ll_comment;
	private GridView gv_detailsRecommend;
	
	private RoundImageView commentImg;
	private TextView commentName, commentText, commentTime;

	/**
	 * The cancel*, send* and recomment* strings are the counts and flags handed back in the result
	 * intent; doFinish reads only the set that matches FLAG_DETAILS.
	 */
	private String cancelPos, cancelFlag, cancelZan, sendZan,sendPos, sendFlag, mZanNum, CommentNum,mshouNum,cancelCollect , sendShou,sendSFlag,reshouFlag,recommentShou;
	/**
	 * Static, so the caller assigns it before starting this activity and it stays set across
	 * instances; initView uses it to choose which extras hold the id and position, and doFinish
	 * uses it to choose result keys and code. Expected values are 10 to 14, the constants declared
	 * below.
	 */
	public static int FLAG_DETAILS;//接收传过来的flag
	
	public String mstrTitle = "";
	public String mstrUrl = "";
	
	private ViewPagerLayout details_goodsPic;
	
	private MyKidApplication m_application;
	private User m_user  ;
	private  long uid;  //返回的uid
	private  String uname,uhead ;
	
	/**
	 * Current item id; GetDetailsAll responses overwrite it through initBuyData, so it follows the
	 * item on screen, including one opened from the recommendation grid.
	 */
	private String id_details;// 详情id
	/**
	 * Id the screen opened with; doFinish compares it with id_details to detect that the user
	 * moved on to a recommended item.
	 */
	private String first_id;
	private static final int cheapBuy = 1;
	private final int BUY_DETAILS = 10, COLLECT_DETAILS = 11,SEARCH_DETAILS = 12,RECOMMENT_DETAILS = 13,Ad_DETAILS = 14,TYPECHEAP = 1;
	/**
	 * These static fields hold the last parsed response and are shared by every instance of this
	 * activity.
	 */
	private static BaseInfo mDetailsInfo;
	private static CheapBuyBean mBuyDetail;
	private static List<BuyCommentBean> mCommentList;
	
	private List<BuyRecommendBean> mRecommendList = new ArrayList<BuyRecommendBean>();
	private RecommentAdapter mRemmentAdapter;
	
	private LayoutInflater inflater;
	private BuyCommentBean mCommentBean;

	private String recommentPos, recommentFlag, recommentZan;
	private EditText edit_comment;
	private TextView send_comment;
	private InputMethodManager imm;
	
	private String urlPic ;
	private List<String> showPics = null;
	
	/**
	 * Passed to MoreRecommentActivity.RECOMMENT_TYPE when the more-recommendations button is
	 * tapped.
	 */
	private static final String DISCOUNT="Discount"; 
	/**
	 * 自动播放广告图
	 */
	List<ViewPagerLayout.ViewPagerItem> pagerItemList = null;
	
	 //记录点赞、收藏状态
	private String comStatusZan = "", comStatusShouCang = "";
	
	

	@Override
	protected void onDestroy() {
		// Resets the like and collect counters kept on MyApplication to zero whenever this screen
		// is destroyed.
		MyApplication.zanNum  = 0;
		MyApplication.shoucNum = 0;
		super.onDestroy();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the keyboard hidden when the window opens, even though the layout has a comment
		// box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		
		initView();
		
		// Recorded after initView has read the id from the extras, so it holds the opened item's
		// id before any response replaces id_details.
		first_id = id_details;
		// If no user is logged in, getUser_2 returned early and uid is still its default 0.
		GetDetailsAll(id_details,uid);
		
		
	}
	
	/**
	 * Copies id, name and logo URL from the logged-in user; null name or logo become "" so the
	 * comment URL never contains the text "null" for them.
	 */
	private void getUser_2(){
		if (this.m_user == null) {
			return;
		}
		this.uid = this.m_user.getUserId();
		this.uname = this.m_user.getUserRealName() == null?"":this.m_user.getUserRealName() ;
		this.uhead = this.m_user.getUserLogoURL() == null?"":this.m_user.getUserLogoURL() ;

	}

	private void initView() {
		
		this.m_application = 	(MyKidApplication)(this.getApplication());
		// The user must be read before the requests below, because uid, uname and uhead go into
		// their URLs.
		this.m_user = m_application.getUser_2();	
		getUser_2();
		
		this.imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		SetBodyView(R.layout.activity_buy_details, "", false);

		// 不显示Video
		findViewById(R.id.videoview).setVisibility(View.GONE);
		SetHeadLeftText("");
		findViewById(R.id.head_layout).setVisibility(View.GONE);
		findViewById(R.id.details_goodsPrice).setVisibility(View.VISIBLE);
		
		this.inflater = this.getLayoutInflater();
		
		tv_left = (TextView) findViewById(R.id.tv_left);

		details_goodsPic = (ViewPagerLayout) findViewById(R.id.details_goodsPic);
		
		this.details_goodsPic.SetDotInfo(R.drawable.ico1, R.drawable.ico2);
		// Carousel pages advance every 3 seconds (3 * 1000 ms).
		this.details_goodsPic.SetAutoChange(3 * 1000);

		
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);		
		gv_detailsRecommend = (GridView) findViewById(R.id.gv_detailsRecommend);
		
		mRemmentAdapter = new RecommentAdapter(mRecommendList,this);
		gv_detailsRecommend.setAdapter(mRemmentAdapter);

		// details评论
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		// details发送
		send_comment = (TextView) findViewById(R.id.send_comment);
		
		// details标题
		details_goodsName = (TextView) findViewById(R.id.details_goodsName);
		// details价格
		details_goodsPrice = (TextView) findViewById(R.id.details_goodsPrice);
		// details点赞
		details_zan = (TextView) findViewById(R.id.details_zan);
		// details收藏
		details_shou = (TextView) findViewById(R.id.details_shou);
		// details详情
		details_goodsText = (TextView) findViewById(R.id.details_goodsText);
		// 查看全部评论
		btn_moreComments = (TextView) findViewById(R.id.btn_moreComments);
		//查看所有推荐
		btn_Recomments = (TextView) findViewById(R.id.btn_Recomments);
		btn_Recomments.setOnClickListener(this);
		// 评论数量
		details_num_comment = (TextView) findViewById(R.id.details_num_comment);

		// 点击进入更多评论
		btn_moreComments.setOnClickListener(this);
		// 发送评论事件监听
		send_comment.setOnClickListener(this);
		// 左上角返回监听
		tv_left.setOnClickListener(this);

		// 下方按钮事件
		details_zan.setOnClickListener(this);
		details_shou.setOnClickListener(this);
		findViewById(R.id.send_buy).setOnClickListener(this);
		
		
		// 根据上个界面传过来的数据获取详情id
		if (FLAG_DETAILS == BUY_DETAILS) {
			// 获取上个界面传来的id
			Bundle buyDetailsData = getIntent().getExtras();
			sendPos = buyDetailsData.getString("postion");
			id_details = buyDetailsData.getString("id");
		} else if (FLAG_DETAILS == COLLECT_DETAILS) {
			Bundle buyDetailsData = getIntent().getExtras();
			id_details = buyDetailsData.getString("collect_oid");
			cancelPos = buyDetailsData.getString("collect_pos");
		} else if(FLAG_DETAILS == SEARCH_DETAILS) {
			Bundle buyDetailsData = getIntent().getExtras();
			id_details = buyDetailsData.getString("search_oid");
			cancelPos = buyDetailsData.getString("search_pos");
		}else if(FLAG_DETAILS == RECOMMENT_DETAILS) {
			Bundle buyDetailsData = getIntent().getExtras();
			id_details = buyDetailsData.getString("recomment_oid");
			recommentPos = buyDetailsData.getString("recomment_pos");
		}else if(FLAG_DETAILS == Ad_DETAILS) {
			Bundle buyDetailsData = getIntent().getExtras();
			id_details = buyDetailsData.getString("ad_id");
		}
		
		// Runs on every layout pass. A gap above 400 px between root height and content height is
		// taken as the keyboard being open; for example root 1920 and content 1100 give 820, so
		// send-comment shows and buy hides.
		findViewById(R.id.ll_bujushow).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

			@Override
			public void onGlobalLayout() {
				int bottom = findViewById(R.id.ll_bujushow).getRootView().getHeight() - findViewById(R.id.ll_bujushow).getHeight();
				if(bottom > 400){//软件盘弹出
					findViewById(R.id.send_buy).setVisibility(View.GONE);
					findViewById(R.id.send_comment).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.send_buy).setVisibility(View.VISIBLE);
					findViewById(R.id.send_comment).setVisibility(View.GONE);
				}
			}
			
		});
		
	}


	// 根据API提供的数据给控件赋值
	private void initBuyData(CheapBuyBean mCheapNean) {
		
		// The recomment*, cancelZan and send* fields all take the server's like and collect counts
		// here; doFinish returns them unchanged, since like and collect responses update only the
		// flags.
		this.recommentZan = mCheapNean.getGoodsZan();
		this.recommentShou = mCheapNean.getGoodsCollect();
		
		cancelZan = mCheapNean.getGoodsZan();
		this.sendZan = mCheapNean.getGoodsZan();
		this.sendShou = mCheapNean.getGoodsCollect();
		
		// 设置标题
		SetTitle(mCheapNean.getGoodsName());
		details_goodsName.setText(mCheapNean.getGoodsName());
		// Price is parsed as a float and formatted to two decimals, e.g. "9.9" becomes "9.90",
		// before Utils formatting; a non-numeric price throws NumberFormatException.
		String startNum = String.format("%.2f", Float.parseFloat(mCheapNean.getGoodsPrice()));
		details_goodsPrice.setText(Utils.getNumGeshi(startNum));
		details_goodsText.setText(mCheapNean.getGoodsText());

		// Replaced with the id from the response, so later like, collect and comment requests
		// target the item now shown.
		this.id_details = mCheapNean.getId();

		// 设置广告图
		urlPic = mCheapNean.getGoodsPicture();
		
		mstrTitle = mCheapNean.getGoodsName();  
		mstrUrl = mCheapNean.getUrl();  

		this.showPics = new ArrayList<String>();

		// The picture field is comma separated and each piece becomes one carousel page;
		// "a.jpg,b.jpg" gives two pages, and String.split drops trailing empty pieces.
		String[] pics = urlPic.split(",");
		for (int i = 0; i < pics.length; i++) {
			this.showPics.add(pics[i]);
		}
		

		this.initAd();
	}// end initBuyData
	
	/**
	 * @Title: initAd
	 * @Description:广告滚动
	 */
	private void initAd() {
		 
		// A new list is built on every details load and handed to the carousel through AddItem.
		pagerItemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
		
		
		for (int i = 0; i < showPics.size(); i++) {
		
			// ViewPagerItem is an inner class, so a throwaway ViewPagerLayout instance is created
			// to enclose each item; Tag stores the page index.
			ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();

			item.Tag = i;
			item.strImgSrc = showPics.get(i);
			item.type=2;
			
			pagerItemList.add(item);
		}

		this.details_goodsPic.AddItem(pagerItemList);

		this.details_goodsPic
				.SetOnViewPageClickListener(this);
	}// end initAd

	
	// 根据API提供的数据给控件赋值
	private void initData(List<BuyCommentBean> mCList) {
		// Tests the static mCommentList rather than the parameter; GetDetailsAll assigns that
		// field just before each call, so both refer to the same list there. Empty input clears
		// the comment rows but still shows the count.
		if (mCommentList == null || mCommentList.size() == 0) {
			ll_comment.removeAllViews();
			// The first call in GetDetailsAll runs before CommentNum is assigned from the new
			// response, so the second call is the one that shows the current count.
			details_num_comment.setText(CommentNum+"条");
			return;
		} 
		details_num_comment.setText(CommentNum+"条");
		// One comment shows one row; two or more show only the first two.
		if (mCommentList.size() == 1) {
			ShowOneComment(mCList ,1);
		} else {
			ShowOneComment(mCList ,2);
		}

	}// end initData

	// 在一元购详情里显示1~2条评论
	private void ShowOneComment(List<BuyCommentBean> mCList ,int num) {
		// Clears old rows so reloads do not stack them; each new row's views are stored in the
		// shared fields that CommentItemData then writes through, so they must be set first.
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

			
			
			CommentItemData(mCList , i);
			
			
			
		}
	}

	// 赋值评论内容
	private void CommentItemData(List<BuyCommentBean> mList , int pos) {
		// Fills whichever row was last assigned to the shared view fields by ShowOneComment.
		BuyCommentBean mBean = mList.get(pos);
		commentName.setText(mBean.getCommentName());
		commentText.setText(mBean.getCommentText());
		// friendly_time turns the comment date into display text.
		commentTime.setText(TimeDifference.friendly_time(mBean.getCdate())); // 设置时间
		
		String s ;
		// A non-empty avatar path is resolved through the application's getFileURL; otherwise a
		// built-in drawable URI is loaded.
		if(StringUtils.NotEmpty(mBean.getCommentImg())){
			s = this.m_application.getFileURL(mBean.getCommentImg(),1);
		}
		else{
			// 默认头像
			s="drawable://2130837756";
		}
		
		ToolImage.getInstance(this).displayImage( s , commentImg );
	}// end CommentItemData

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.tv_left:
			doFinish();
			break;
		// 点击收藏
		case R.id.details_shou:
			GetCollect();
			break;
		// 点击赞
		case R.id.details_zan:
			GetZan();
			break;

		// 更多评论
		case R.id.btn_moreComments:
			//跳转更多评论
			MoreCommentActivity.FLAGCOMMENT = 1;
			// MoreCommentActivity.FLAGCOMMENT is a static assigned just before launch; the item id
			// travels as the "id" extra.
			Intent pl_intent = new Intent(BuyDetailsActivity.this,
					MoreCommentActivity.class);
			
			
			pl_intent.putExtra("id", id_details);// 把数据传过去
			startActivity(pl_intent);// 跳转到下一界面

			break;
			//底部更多推荐
		case R.id.btn_Recomments:
			MoreRecommentActivity.RECOMMENT_TYPE = DISCOUNT;
			Intent tj_intent = new Intent(BuyDetailsActivity.this,
					MoreRecommentActivity.class);// 跳转更多推荐页面
			startActivity(tj_intent);
			break;
			
		// 发送评论
		case R.id.send_comment:
			COMMENT_POST();				
			break;
			//跳转购买网页
		case R.id.send_buy:
			// Opens the purchase page using the title and URL from the most recently loaded item.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", mstrTitle);//标题
			intent.putExtra("url", mstrUrl) ;// 路径
			startActivity(intent);
			break;
		}
	}

	// *******************************点击赞，请求头返回点赞****************************************//
	public void GetZan() {

		// 显示加载圈
		BaseConfig.showDialog(this);

		// Sends the item id and user id to the like endpoint, with the like action decided server
		// side; the response goes through ParseJson.setZan and code 0 means success.
		// Integer.parseInt throws if that code is not numeric.
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				StaticData.BASE_URL + BaseConfig.ZAN_URL + "?oid=" + id_details
						+ "&uid=" + uid,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("ZAN_URL-------------",
								"response -> " + response.toString());

						String mResponse = response.toString();
						String strZan = ParseJson.setZan(mResponse);
						if (Integer.parseInt(strZan) == 0) {
							
							// On success the local state flips: "0" becomes "1" with flags "Zan"
							// and the liked icon, "1" becomes "0" with flags "Cancel" and the
							// plain icon.
							if("0".equals(comStatusZan)){
								
								comStatusZan = "1";
								
								cancelFlag = "Zan";
								sendFlag = "Zan";
								recommentFlag = "Zan";
								// 已点赞
								details_zan.setBackgroundResource(R.drawable.img_zan1);
								
							}else if("1".equals(comStatusZan)){					
								comStatusZan = "0";
								
								cancelFlag = "Cancel";
								sendFlag = "Cancel";
								recommentFlag = "Cancel";
								
								// 已取消点赞
								details_zan.setBackgroundResource(R.drawable.img_zan);
							}							
						}
						// 关闭加载圈
						BaseConfig.cancelDialog();
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("ZAN_URL-------------", error.getMessage(), error);
						// 关闭加载圈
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
		
		// queue comes from the base class; the request is added and the queue is started for each
		// action.
		queue.add(mStringRequest);
		queue.start();
		
	}
	
	// *******************************点击收藏,请求头返回收藏****************************************//
	public void GetCollect() {

		//显示加载圈
		BaseConfig.showDialog(this);
		
		// Same flow as GetZan against the collect endpoint, with an extra JSON Content-Type
		// header.
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				StaticData.BASE_URL + BaseConfig.BUY_COLLECT_URL + "?oid=" + id_details + "&uid=" + uid,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("COLLECT_URL-------------",
								"response -> " + response.toString());
						String mResponse = response.toString();
						String strZan = ParseJson.setZan(mResponse);
						if (Integer.parseInt(strZan) == 0) {
							
							// cancelCollect is set only in the un-collect branch, so the
							// collect-list result can carry only "Cancels" or null.
							if("0".equals(comStatusShouCang)){	
								comStatusShouCang = "1";
								
								reshouFlag = "Shou";
								sendSFlag= "Shou";
								// 已收藏
								details_shou.setBackgroundResource(R.drawable.img_shou1);
							}else if("1".equals(comStatusShouCang)){	
								comStatusShouCang = "0";
								
								cancelCollect = "Cancels";
								sendSFlag= "Cancels";
								reshouFlag = "Cancels";
								
								// 已取消收藏
								details_shou.setBackgroundResource(R.drawable.img_shou);
							}						
						}
						
						//关闭加载圈
						BaseConfig.cancelDialog();
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("COLLECT_URL-------------", error.getMessage(),error);
						//关闭加载圈
						BaseConfig.cancelDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};
		
		queue.add(mStringRequest);
		queue.start();
		
	}
	
	
	/**
	 * Rejects text that is blank after trimming, hides the keyboard, requires a logged-in user,
	 * URL-encodes name and text, sends the comment, and on success clears the box and reloads
	 * details so the new comment appears.
	 */
	public void COMMENT_POST() {
		// 判断评论内容不能为空
		if (edit_comment.getText().equals("")
				|| (edit_comment.getText().toString().trim().equals(""))) {
			Toast.makeText(BuyDetailsActivity.this, "评论内容不能为空！",
					Toast.LENGTH_SHORT).show();
		} else  {

			this.imm.hideSoftInputFromWindow(this.edit_comment.getWindowToken(), 0);
			
			
			// The keyboard has already been hidden when this login check fails.
			if(this.m_user  == null  ){  // 如果没有登陆,
                   
              	Toast.makeText(this, "请先登录",Toast.LENGTH_SHORT).show();
                                
             	return;
			} 
			
			String comment = edit_comment.getText().toString().trim();
			
			try {
				this.uname = this.m_user.getUserRealName()==null?"":this.m_user.getUserRealName();
				// URLEncoder uses form encoding, so "好 的" becomes "%E5%A5%BD+%E7%9A%84"; an
				// exception here is only printed and the strings are used as they stand.
				uname = URLEncoder.encode(uname, "UTF-8"); // 编码
				comment = URLEncoder.encode(comment, "UTF-8"); // 编码
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			final String url = StaticData.BASE_URL + BaseConfig.COMMENT_URL
					+ "?oid=" + id_details + "&uid=" + uid + "&comment="
					+ comment + "&uname=" + uname + "&uhead=" + uhead;
			
			//显示加载圈
			BaseConfig.showDialog(this);
			
			Utf8StringRequest mStringRequest = new Utf8StringRequest(
					url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.d("SUCCECT_COMMENT_POST-------------",
									"response -> " + response.toString());
							
							String mResponse = response.toString();
							String strComment = ParseJson.setZan(mResponse);
							if (Integer.parseInt(strComment) == 0) {
								edit_comment.setText("");
								Toast.makeText(BuyDetailsActivity.this,
										"评论成功!", Toast.LENGTH_SHORT).show();	
								// Reloads the current item, which refreshes the comment count and
								// latest comments.
								GetDetailsAll(id_details,uid);
							}
							//关闭加载圈
							BaseConfig.cancelDialog();
						}
					},

					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("setmListRequest-------------", error.getMessage(),
									error);
							//关闭加载圈
							BaseConfig.cancelDialog();
						}
					}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Accept", "application/json");
					headers.put("Authorization", "Token" + StaticData.token);
					return headers;
				}
			};
			
			queue.add(mStringRequest);
			queue.start();
		}
	}// end COMMENT_POST

	// 获取详情全部数据
	public void GetDetailsAll(String mid,long userId) {
		//显示加载圈
		BaseConfig.showDialog(this);
		// Loads everything for one item: comments, counts, like and collect state, goods data,
		// latest comments and recommendations. Also used to reload after commenting and when a
		// recommendation is tapped.
		Utf8StringRequest mStringRequest = new Utf8StringRequest(
				StaticData.BASE_URL + BaseConfig.DETAILS_ALL_URL + "?id=" + mid +"&uid=" + userId,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("SUCCECT_GetDetailsAll-------------",
								"response -> " + response.toString());

						// 将接受到数据json格式为mbean
						mDetailsInfo = ParseJson.getBuyDetails(response
								.toString());
						// An unparseable response only dismisses the dialog; the loading view
						// stays visible.
						if (mDetailsInfo != null) {
							
							mCommentList = mDetailsInfo.getmBuyCommentList();
							initData(mCommentList);
							
							// 评论数
							CommentNum = mDetailsInfo.getDetailsCommentNum();
							
							// 赞
							mZanNum = mDetailsInfo.getDetailsZanNum();
							// The user's like and collect states become both the baseline doFinish
							// compares against and the starting toggle state.
							comStatusZan = mZanNum;
							
							// 收藏
							mshouNum = mDetailsInfo.getDetailshouNum();  
							comStatusShouCang = mshouNum;
							
							// 初始化数据
							mBuyDetail = mDetailsInfo.getmBuyDetail();
							initBuyData(mBuyDetail);
							
							// 最新评论
							if(mDetailsInfo.getmDetailsCommentList()!=null){
								// The latest-comment list replaces the first list only when
								// present, then the rows are rebuilt.
								mCommentList = mDetailsInfo.getmDetailsCommentList();
							}
							initData(mCommentList);
							
							//相关推荐
							mRecommendList.clear();
							mRemmentAdapter.notifyDataSetChanged();
							if(mDetailsInfo.getmRecommendList() != null){
								for (int i = 0; i < mDetailsInfo.getmRecommendList().size(); i++) {
									mDetailsInfo.getmRecommendList().get(i).setFlagType("1");
								}
								mRecommendList.addAll(mDetailsInfo.getmRecommendList());
								mRemmentAdapter.setmList(mRecommendList);
								mRemmentAdapter.notifyDataSetChanged();
								// Reattaches the grid click listener after each load, replacing
								// the previous one.
								mRemmentDetails();
							}
							
							//根据赞，收藏返回数据实际赞，收藏否
							flagZan();
							
							// Swaps the loading placeholder for the content view.
							findViewById(R.id.buy_loading).setVisibility(View.GONE);
							findViewById(R.id.buy_noLoading).setVisibility(View.VISIBLE);
							//关闭加载圈
							BaseConfig.cancelDialog();
							
						}else{
							//关闭加载圈
							BaseConfig.cancelDialog();
						}
						
					}
				},
				
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);

						//关闭加载圈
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
	}// end GetDetailsAll
	
	
	/**
	 * Sets icons from the server state; values other than "0" and "1" leave the backgrounds
	 * unchanged.
	 */
	private void flagZan() {
		if("0".equals(mZanNum)){
			//内容无赞
			details_zan.setBackgroundResource(R.drawable.img_zan);
		}else if("1".equals(mZanNum)){
			//内容有赞
			details_zan.setBackgroundResource(R.drawable.img_zan1);
		}
		
		
		if("0".equals(mshouNum)){
			//内容无收藏
			details_shou.setBackgroundResource(R.drawable.img_shou);
		}else if("1".equals(mshouNum)){
			//内容有收藏
			details_shou.setBackgroundResource(R.drawable.img_shou1);
		}		
		
	}

	//关闭当前页面
	void doFinish(){
		// When the user has moved on to a recommended item, the statuses reset to the baseline so
		// no change is reported for the caller's original position.
		if (first_id != null && !first_id.equals(id_details)) {
			comStatusZan = mZanNum;
			comStatusShouCang = mshouNum;
		}
		//处理了点赞返回
		if (FLAG_DETAILS == BUY_DETAILS) {		
			
			// Extras are added only when a state differs from the loaded baseline. For example,
			// loaded "0" and liked once gives "1", so zan and flagzan "Zan" are sent; liking twice
			// returns to "0" and nothing is sent. Result code is 11 with the "postion" key.
			Intent intent = new Intent();	
			
			if(!comStatusZan.equals(mZanNum)){
				
				intent.putExtra("zan",sendZan);
				intent.putExtra("flagzan",sendFlag);
				
			}
			
			if(!comStatusShouCang.equals(mshouNum)){
				
				intent.putExtra("shou",sendShou);
				intent.putExtra("flagshou",sendSFlag);
				 	
			}
								
			intent.putExtra("postion", sendPos);
			
			setResult(11, intent);
		
		} else if (FLAG_DETAILS == COLLECT_DETAILS) {
			//处理了取消收藏点赞个数
			
			Intent intent = new Intent();
			
			if(!comStatusZan.equals(mZanNum)){
				
				intent.putExtra("cancelZan",cancelZan);
				intent.putExtra("flagzan",cancelFlag);
			}
			
			if(!comStatusShouCang.equals(mshouNum)){
				
				intent.putExtra("cancelCollect",cancelCollect);
				
			}
					
			
			intent.putExtra("pos", cancelPos);
			
			setResult(3, intent);
			
		}else if (FLAG_DETAILS == SEARCH_DETAILS) {		
			
			// Search return: same keys as the buy list, position taken from cancelPos, result code
			// 123.
			Intent intent = new Intent();
			
			
			if(!comStatusZan.equals(mZanNum)){
				
				intent.putExtra("zan",sendZan);
				intent.putExtra("flagzan",sendFlag);
			}
			
			
			if(!comStatusShouCang.equals(mshouNum)){
				
				intent.putExtra("shou",sendShou);
				intent.putExtra("flagshou",sendSFlag);
	        }
			
			
			intent.putExtra("postion", cancelPos);
			setResult(123, intent);
			
			
		}else if (FLAG_DETAILS == RECOMMENT_DETAILS) {		
			
			// Recommendation return: keys reZan, flagzan, relCollect and flagShou, position under
			// "pos", result code 0.
			Intent intent = new Intent();
			
			if(!comStatusZan.equals(mZanNum)){
				
				intent.putExtra("reZan",recommentZan);
				intent.putExtra("flagzan",recommentFlag);
				
			}
			
			
			if(!comStatusShouCang.equals(mshouNum)){
				intent.putExtra("relCollect",recommentShou);
				intent.putExtra("flagShou",reshouFlag);
				
				
			}
			
			intent.putExtra("pos", recommentPos);
		
			setResult(0, intent);
			
		}
		// Every path finishes, including the ad launch, which sets no result.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted so the result intent is built; returning true stops the default back
		// handling, and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 处理了返回 zan和collect
			doFinish();
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	/**
	 * Carousel page taps are received but do nothing.
	 */
	@Override
	public void OnViewPageClick(Object tag) {
		
	}
	
	/**
	 * 相关推荐点击，加载所选推荐的详情
	 */
	private void mRemmentDetails() {
		gv_detailsRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes mRecommendList, the list given to the adapter. The chosen item loads
				// into this same screen, and first_id stays unchanged.
				BuyRecommendBean	mIntentBean = mRecommendList.get(pos);

				BuyDetailsActivity.this.GetDetailsAll(mIntentBean.getId(),BuyDetailsActivity.this.uid);
				
				
			}
		});
	}

}
