/*
 * Shows one item's detail screen: a detail request by id fills the title, a web content view,
 * either an auto-paging image strip or a streamed video, up to two comments, the like and collect
 * states and a grid of recommended items. The caller sets the static FLAG_GROOVY_DETAILS before
 * starting the screen; it decides which intent extras initView reads and which result code and
 * extras doFinish sends back. Like, collect and comment actions each send a GET through the shared
 * request queue and update local status strings, which doFinish compares with the loaded ones.
 * Video uses a MediaPlayer built in surfaceCreated and a one-second Timer that posts progress to a
 * main-thread Handler. The lifecycle methods pause, resume, release and reschedule the player and
 * the timer.
 */
package com.ixnonix.actvity.CheapBuy;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.ixnonix.R;
import com.ixnonix.adapter.RecommentAdapter;
import com.ixnonix.bean.BuyCommentBean;
import com.ixnonix.bean.BuyRecommendBean;
import com.ixnonix.bean.GroovyItemBean;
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Groovy 详情页（视频或图片展示、评论、为你推荐）
 *
 */
public class GroovyDetailsActivity extends BaseActivity implements View.OnClickListener, ViewPagerLayout.OnViewPageClickListener, SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,  MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener{

	/**
	 * Entry mode set by the caller before launch. initView and doFinish compare it with the four
	 * constants below, and any other value reads no extras and sets no result.
	 */
	public static int FLAG_GROOVY_DETAILS ;
	private final int GROOVY_DETAILS = 0 ;			//购买首页进入
	private final int GROOVY_COLLECT_DETAILS = 1 ;	//我的收藏进入
	private final int GROOVY_SEARCH_DETAILS = 2 ;	//搜索页面进入
	private final int RECOMMENT_DETAILS = 13 ;			//为你推荐页面
	private EditText edit_comment ;
	private InputMethodManager imm ;
	private TextView send_comment ,details_num_comment ;					//评论发送按钮
	private TextView details_goodsName ,details_goodsPrice ,details_goodsText ; 		//商品信息
	//更多评论，更多推荐
	private TextView btn_moreComments ;
	private GridView gv_detailsRecommend ;
	private RecommentAdapter  mRemmentAdapter ;
	private LinearLayout ll_comment ;					//最多两条的评论
	private TextView commentName ,commentText ,commentTime ;
	private RoundImageView commentImg;
	private TextView  details_zan ,details_shou ,totaltime;					//赞，收藏
	private LayoutInflater inflater;

	private ViewPagerLayout details_goodsPic;		//顶部商品大图

	/**
	 * Last parsed detail data, held in static fields and replaced on every successful load.
	 */
	private static BaseInfo mDetailsInfo ;
	/**
	 * Copies of the like and collect values and of list positions, kept per entry mode; doFinish
	 * sends back only the set that belongs to the current mode.
	 */
	private String mshouNum ,CommentNum , mZanNum ,id_details,cancelZan ,cancelFlag ,cancelCollect,cancelPos;
	private String first_id;
	private static GroovyItemBean mGroovyDetail ;
	private static List<BuyCommentBean> mCommentList ;
	private TextView tv_left ;
	private List<BuyRecommendBean> mRecommendList = new ArrayList<BuyRecommendBean>() ;
	private String uname ,uhead;
	private String sendShou ,sendZan,sendFlag ,sendPos,recommentZan,recommentShou;
	private String reshouFlag,sendSFlag,recommentFlag,recommentPos ;
	private long uid;
	private User m_user;
	private MyKidApplication m_application;

	//缓存图片
	private List<String> showPics = null;
	List<ViewPagerLayout.ViewPagerItem>  pagerItemList = null;
	private final int  NUMS_ZAN = 00;
	/**
	 * Current like and collect status, "0" or "1" from the server. Each load sets them equal to
	 * mZanNum and mshouNum, and each successful toggle flips them, so a difference from the loaded
	 * value means the user changed it.
	 */
	private String comStatusZan = "" ,comStatusShouCang = "" ;
	private ImageView btn_play ,btn_full;
	private static SeekBar skbProgress;
	private View adView ,closeView,contrView,videoview ,progressview;
	private int videoWidth,videoHeight,surfaceview_height;
	private Button btn_close;
	// 播放器
	private MediaPlayer m = null;
	private static SurfaceView surfaceView = null;
	private static SurfaceHolder surfaceHolder = null;
	/**
	 * Set to true once onPrepared has started playback; the progress task and onPause act only
	 * while it is set.
	 */
	private boolean isPlaying=false ;
	/**
	 * URL of the video last handed to the player, used to avoid restarting a clip that is already
	 * playing.
	 */
	private String currentPlayUrl = "";
	private String mUrls = "";
	private String urlPic = "" ;
	WebView mWebView ;
	WebSettings mWebSettings;
	private TextView txt_title;
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	private static final String GROOVY = "Groovy" ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the keyboard does not cover the comment box when the window
		// first appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		//点亮屏幕
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired in onResume and released in onPause, so the screen stays on only while this
		// page is in front.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		surfaceview_height = (int) getResources().getDimension(R.dimen.surfaceview_height);
		initView();
		// initView must run first because it reads id_details from the intent extras. first_id
		// keeps that id so doFinish can later tell whether a recommended item replaced it, and
		// ismClickRemment makes the first detail response load the web content and the media.
		ismClickRemment = true ;
		first_id = id_details ;
		GetGroovyDetails(id_details ,uid);
		// 进度条演示Timer
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Copies the user id and avatar URL from m_user and turns a null avatar into an empty string;
	 * it must run after m_user is set.
	 */
	private void getUser_2(){
		uid = m_user.getUserId();
		uhead = m_user.getUserLogoURL()==null? "" :m_user.getUserLogoURL();
	}

	/**
	 * Binds the views, registers click listeners and reads the entry extras. The detail response
	 * calls it again whenever a recommended item was tapped, so it must be safe to run more than
	 * once.
	 */
	private void initView(){
		isPlaying=false ;
		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();
		getUser_2();
		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE) ;
		SetBodyView(R.layout.activity_buy_details , "", false) ;
		SetHeadLeftText("");
		findViewById(R.id.details_goodsPrice).setVisibility(View.GONE);
		findViewById(R.id.head_layout).setVisibility(View.GONE);
		details_goodsPic = (ViewPagerLayout) findViewById(R.id.details_goodsPic) ;
		details_goodsPic.SetDotInfo(R.drawable.ico1, R.drawable.ico2) ;
		details_goodsPic.SetAutoChange(3000) ;
		inflater = getLayoutInflater() ;
		tv_left = (TextView) findViewById(R.id.tv_left) ;
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment) ;
		//商品为您推荐
		gv_detailsRecommend = (GridView) findViewById(R.id.gv_detailsRecommend) ;
		mRemmentAdapter = new RecommentAdapter(mRecommendList ,this) ;
		gv_detailsRecommend.setAdapter(mRemmentAdapter);
		edit_comment = (EditText) findViewById(R.id.edit_comment) ;
		send_comment = (TextView) findViewById(R.id.send_comment) ;
		details_goodsName = (TextView) findViewById(R.id.details_goodsName) ;
		details_goodsName.setEms(12);
		details_goodsPrice = (TextView) findViewById(R.id.details_goodsPrice) ;
		details_zan = (TextView) findViewById(R.id.details_zan) ;
		details_shou = (TextView) findViewById(R.id.details_shou) ;
		details_goodsText = (TextView) findViewById(R.id.details_goodsText) ;
		details_goodsText.setVisibility(View.GONE);
		findViewById(R.id.webplay).setVisibility(View.VISIBLE);			
		btn_moreComments = (TextView) findViewById(R.id.btn_moreComments) ;
		details_num_comment = (TextView) findViewById(R.id.details_num_comment) ;
		btn_moreComments.setOnClickListener(this);
		send_comment.setOnClickListener(this);

		tv_left.setOnClickListener(this);
		details_zan.setOnClickListener(this);
		details_shou.setOnClickListener(this);

		((TextView)findViewById(R.id.btn_Recomments)).setOnClickListener(this);				//为你推荐的更多
		// Which extras are read depends on the entry mode. From the collect list, for example, the
		// id comes from "collect_oid" and the position from "collect_pos". A reload for a
		// recommended item reads the original intent again here, and initGroovyData then
		// overwrites id_details with the loaded item's id.
		Bundle buyDetailsData ;
		if(FLAG_GROOVY_DETAILS == GROOVY_DETAILS){
			buyDetailsData = this.getIntent().getExtras() ;
			sendPos = buyDetailsData.getString("postion") ;											// postion位置
			id_details = buyDetailsData.getString("id") ;	
		}else if(FLAG_GROOVY_DETAILS == GROOVY_COLLECT_DETAILS){
			buyDetailsData = this.getIntent().getExtras() ;
			id_details = buyDetailsData.getString("collect_oid") ;										//oid编号
			cancelPos = buyDetailsData.getString("collect_pos") ;
		}else if(FLAG_GROOVY_DETAILS == GROOVY_SEARCH_DETAILS){
			buyDetailsData = this.getIntent().getExtras() ;
			id_details = buyDetailsData.getString("id") ;
			cancelPos = buyDetailsData.getString("postion");
		}else if(FLAG_GROOVY_DETAILS == RECOMMENT_DETAILS){
			buyDetailsData = this.getIntent().getExtras() ;
			id_details = buyDetailsData.getString("recomment_oid") ;										//oid编号
			recommentPos = buyDetailsData.getString("recomment_pos") ;
		}

		closeView = (View) findViewById(R.id.closeView);
		contrView = (View) findViewById(R.id.contrView);
		videoview = (View) findViewById(R.id.videoview) ;
		adView = (View) findViewById(R.id.adView);
		progressview = (View) findViewById(R.id.progressview) ;
		btn_play = (ImageView) findViewById(R.id.btn_play);
		btn_full = (ImageView) findViewById(R.id.btn_full);
		btn_close = (Button) findViewById(R.id.btn_close);

		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		totaltime = (TextView) findViewById(R.id.totaltime);     

		txt_title = (TextView) findViewById(R.id.txt_title) ;

		surfaceView = (SurfaceView) this.findViewById(R.id.SurfaceView01);
		surfaceHolder = surfaceView.getHolder();
		// With this callback registered, the MediaPlayer is created in surfaceCreated once the
		// surface exists, not here.
		surfaceHolder.addCallback(this); 

		mWebView = (WebView) findViewById(R.id.webplay) ;
	}

	//详情页面数据显示
	private void initGroovyData(GroovyItemBean mBean){
		// Fills the title and name and copies the like and collect values into each mode's return
		// fields. Only while ismClickRemment is set does it also load the web page and choose
		// between the image strip and the video.
		recommentZan = mBean.getGy_zan() ;
		recommentShou = mBean.getGy_shouc() ;
		cancelZan = mBean.getGy_zan() ;
		sendZan = mBean.getGy_zan() ;
		sendShou = mBean.getGy_shouc() ;
		SetTitle(mBean.getGy_text());
		details_goodsName.setText(mBean.getGy_text()) ;
		details_goodsPrice.setText("￥"+mBean.getPrice()) ;	
		id_details = mBean.getId() ;
		// Cleared at once so that later detail responses, such as the one after posting a comment,
		// refresh the counts and comments without reloading the web page or restarting the video.
		if(ismClickRemment){
			ismClickRemment = false ;
			mWebView.loadUrl(StaticData.BASE_URL + BaseConfig.GROOVYCONTENT_URL + "/" + id_details) ;

			// An empty video URL selects picture mode. Any running video stops, the video area
			// hides and the comma-separated image list feeds the pager; "a.jpg,b.jpg", for
			// example, gives two pages.
			if("".equals(mBean.getUrl())){
				if(m!=null){
					if(m.isPlaying()){
						m.stop();
					}
				}

				findViewById(R.id.videoview).setVisibility(View.GONE);
				findViewById(R.id.details_goodsPic).setVisibility(View.VISIBLE) ;

				urlPic = mBean.getGy_adImg() ;
				//传入数据
				showPics = new ArrayList<String>() ;
				String[] pics = urlPic.split(",") ;
				for(int i=0;i<pics.length;i++){
					showPics.add(pics[i]) ;
				}
				initAd();
			}else{
				if("".equals(mBean.getUrl())){
				}else{
					// If this clip is already playing, it returns before touching any views, so
					// the loading view stays as it is.
					if(currentPlayUrl.equals(mBean.getUrl())){
						if(m.isPlaying()) {
							return ;
						}
					}
				}

				findViewById(R.id.videoview).setVisibility(View.VISIBLE);
				findViewById(R.id.details_goodsPic).setVisibility(View.GONE) ;
				// The player controls get their click listeners only in video mode.
				btn_close.setOnClickListener(this);
				btn_play.setOnClickListener(this);
				btn_full.setOnClickListener(this);
				adView.setOnClickListener(this);
				progressview.setVisibility(View.VISIBLE);

				currentPlayUrl = mBean.getUrl(); 
				//默认加载图像
				findViewById(R.id.iv_morenmiao).setVisibility(View.GONE);
				// The cover image loads into the hidden placeholder. playUrl then prepares the
				// stream asynchronously, and onPrepared starts it.
				ToolImage.getInstance(this).displayImage(m_application.getHuiFileURL(mBean.getGy_adImg(),3), (ImageView)findViewById(R.id.iv_morenmiao));

				//开始播放
				playUrl(m_application.getHuiFileURL(mBean.getUrl(),10));
			}

			// The loading view is hidden only after a load that chose image or video mode; later
			// responses skip this whole block.
			findViewById(R.id.buy_loading).setVisibility(View.GONE);
		}
	}

	//商品缓存图片的初始化
	private void initAd(){
		// Builds one pager item per image URL, tagged with its index, and hands the whole list to
		// the pager. Page clicks go to OnViewPageClick, whose body is empty.
		pagerItemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();
		for(int i = 0;i<showPics.size();i++ ){
			// ViewPagerItem is an inner class of ViewPagerLayout, so a new outer instance is
			// needed to create each item.
			ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
			item.Tag = i;
			item.type = 3;
			item.strImgSrc = showPics.get(i);
			pagerItemList.add(item);
		}
		details_goodsPic.AddItem(pagerItemList);
		details_goodsPic.SetOnViewPageClickListener(this);
	}

	//详情底下的两条评论数据
	private void initData(List<BuyCommentBean> mCList) {
		// The emptiness test uses the static mCommentList, which every caller assigns from the
		// same list it passes in. With no comments the box is cleared and only the count shows;
		// otherwise one or two rows appear, so five comments still show two.
		if(mCommentList == null || mCommentList.size() ==0){
			ll_comment.removeAllViews();
			details_num_comment.setText(CommentNum+"条");
		}else{
			details_num_comment.setText(CommentNum+"条");

			if(mCommentList.size() ==1){
				ShowOneComment(mCList ,1);
			}else{
				ShowOneComment(mCList ,2);
			}
		}
	}

	private void ShowOneComment(List<BuyCommentBean> mCList ,int num){
		// Old rows are cleared first so repeated loads do not stack. Each row's views are stored
		// in the shared comment fields, which CommentItemData then fills for index i.
		ll_comment.removeAllViews();
		LinearLayout ll_comment_item;
		for(int i=0;i<num;i++){
			ll_comment_item = (LinearLayout) inflater.inflate(R.layout.buy_details_list_item, null) ;
			ll_comment.addView(ll_comment_item);
			commentName = (TextView) ll_comment_item.findViewById(R.id.dts_comment_name) ;
			commentText = (TextView) ll_comment_item.findViewById(R.id.dts_comment_text) ;
			commentTime = (TextView) ll_comment_item.findViewById(R.id.dts_comment_time) ;
			commentImg = (RoundImageView) ll_comment_item.findViewById(R.id.dts_comment_img) ;
			CommentItemData(mCList ,i);
		}
	}

	private BuyCommentBean mCommentBean;
	//评论显示的数据
	private void CommentItemData(List<BuyCommentBean> mList ,int pos){
		// Fills the current row from the bean at pos: name, text, a relative time built from the
		// comment date, and the avatar. When the bean has no image path, the avatar falls back to
		// a bundled drawable URI.
		mCommentBean = mList.get(pos) ;
		commentName.setText(mCommentBean.getCommentName()) ;
		commentText.setText(mCommentBean.getCommentText()) ;
		commentTime.setText(TimeDifference.friendly_time(mCommentBean.getCdate())) ;
		String s;
		if(StringUtils.NotEmpty(mCommentBean.getCommentImg())){
			s = m_application.getFileURL(mCommentBean.getCommentImg() , 1);
		}else{
			s = "drawable://2130837756";
		}
		ToolImage.getInstance(this).displayImage(s, commentImg);
	}

	@Override
	public void onClick(View v) {
		// Back and close both go through doFinish so the caller's result is set before the screen
		// closes.
		switch (v.getId()) {
		case R.id.tv_left:
			doFinish() ;
			break;
		case R.id.details_shou:
			GetCollect() ;
			break;
		case R.id.details_zan:
			GetZan() ;
			break;

		case R.id.btn_moreComments:
			// MoreCommentActivity reads this static flag; this screen passes it only the item id.
			MoreCommentActivity.FLAGCOMMENT = 2 ;
			Intent pl_intent = new Intent(this, MoreCommentActivity.class) ;
			pl_intent.putExtra("id", id_details) ;
			this.startActivity(pl_intent);	
			break;
		case R.id.btn_Recomments:
			MoreRecommentActivity.RECOMMENT_TYPE = "Groovy" ;
			Intent tj_intent = new Intent(this, MoreRecommentActivity.class) ;
			this.startActivity(tj_intent);
			break;
		case R.id.btn_close:
			doFinish() ;
			break;
		case R.id.adView:
			// Toggles the overlay controls through handleContr, which hides them again seven
			// seconds after showing them.
			handleContr.sendEmptyMessage(0);
			break;
		case R.id.btn_play:
			// Does nothing before surfaceCreated has built the player or after onStop has released
			// it.
			if(m == null)return;
			if (m.isPlaying()) {
				btn_play.setBackgroundResource(R.drawable.play);
				m.pause();
			} else {
				btn_play.setBackgroundResource(R.drawable.video02);
				m.start();
			}
			findViewById(R.id.iv_morenmiao).setVisibility(View.GONE);
			break;
		case R.id.btn_full:
			// Requests the other orientation; onConfigurationChanged then resizes the video area
			// and switches full screen on or off.
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.send_comment:
			imm.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0) ;
			COMMENT_POST() ;
			break;
		default:
			break;
		}
	}

	//赞按钮
	public void GetZan(){
		// Sends a toggle request with the item id and user id. Success needs the code from
		// ParseJson.setZan to be "0", and a non-numeric code makes parseInt throw. On success the
		// local status flips between "0" and "1", and each mode's flag records "Zan" or "Cancel".
		// The dialog closes after any parsed reply or network error.
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL + BaseConfig.GROOVY_ZAN_URL + "?oid=" + id_details + "&uid=" + uid ,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("ZAN_URL-------------" ,"response -> " + response.toString());
				String mResponse = response.toString() ;
				String strZan = ParseJson.setZan(mResponse) ;
				if(Integer.parseInt(strZan) == 0){
					LovePlayActivity.flagZan = 0 ;
					if("0".equals(comStatusZan)){
						comStatusZan = "1" ;
						cancelFlag = "Zan" ;
						sendFlag = "Zan" ;
						recommentFlag = "Zan" ;
						details_zan.setBackgroundResource(R.drawable.img_zan1) ;
					}else if("1".equals(comStatusZan)){
						comStatusZan = "0" ;
						cancelFlag = "Cancel" ;
						sendFlag = "Cancel" ;
						recommentFlag = "Cancel" ;
						details_zan.setBackgroundResource(R.drawable.img_zan) ;
					}
				}
				BaseConfig.cancelDialog();

			}
		} ,new Response.ErrorListener() {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				Log.e("ZAN_URL-------------" ,error.getMessage(),error);
				BaseConfig.cancelDialog();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			} ;
		} ; 
		queue.add(mStringRequest) ;
		queue.start();
	}

	//收藏按钮
	public void GetCollect(){
		// Works like GetZan but for the collect status. An un-collect also sets cancelCollect,
		// which doFinish returns in the collect-list entry mode.
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL + BaseConfig.GROOVY_COLLECT_URL
				+ "?oid=" + id_details+ "&uid=" + uid
				,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("COLLECT_URL-------------" ,"response -> " + response.toString());
				String mResponse = response.toString() ;
				String strZan = ParseJson.setZan(mResponse) ;
				if(Integer.parseInt(strZan) == 0){
					LovePlayActivity.flagZan = 0 ;
					if("0".equals(comStatusShouCang)){
						comStatusShouCang = "1" ;
						reshouFlag = "Shou" ;
						sendSFlag = "Shou" ;
						details_shou.setBackgroundResource(R.drawable.img_shou1) ;
					}else if("1".equals(comStatusShouCang)){
						comStatusShouCang = "0" ;
						cancelCollect = "Cancels" ;
						sendSFlag = "Cancels" ;
						reshouFlag = "Cancels" ;
						details_shou.setBackgroundResource(R.drawable.img_shou) ;
					}
				}
				BaseConfig.cancelDialog();
			}
		} ,new Response.ErrorListener() {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				Log.e("COLLECT_URL-------------" ,error.getMessage(),error);
				BaseConfig.cancelDialog();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			} ;
		} ; 
		queue.add(mStringRequest) ;
		queue.start();
	}

	//提交数据
	public void COMMENT_POST(){

		// Text that is empty after trim is rejected, and a missing user gets a login prompt; in
		// both cases nothing is sent.
		if(edit_comment.getText().equals("") || edit_comment.getText().toString().trim().equals("")){
			Toast.makeText(GroovyDetailsActivity.this, "评论内容不能为空！", Toast.LENGTH_SHORT).show(); 
		}else{
			if(m_user == null){
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}else{
				String comment = edit_comment.getText().toString().trim() ;
				try {
					uname = (m_user.getUserRealName()==null? "" : m_user.getUserRealName());
					// Name and comment are URL-encoded because they go into the query string; a
					// space, for example, becomes "+". uhead is appended unchanged.
					uname = URLEncoder.encode(uname,"UTF-8") ;
					comment = URLEncoder.encode(comment, "UTF-8") ;
					mUrls =  StaticData.BASE_URL +BaseConfig.GROOVY_COMMENT_URL
							+ "?oid=" + id_details + "&uid=" + uid + "&comment=" + comment + "&uname=" + uname + "&uhead=" + uhead;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				BaseConfig.showDialog(GroovyDetailsActivity.this);
				Utf8StringRequest mStringRequest = new Utf8StringRequest(mUrls,
						new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("SUCCECT_COMMENT_POST-------------" ,"response -> " + response.toString());
						//返回0 评论成功
						String mResponse = response.toString() ;
						String strComment = ParseJson.setZan(mResponse) ;
						if(Integer.parseInt(strComment) == 0){
							// On success the details are fetched again, which refreshes the count
							// and the two visible comments. ismClickRemment is already false by
							// then, so the media is not reloaded.
							GroovyDetailsActivity.this.GetGroovyDetails(id_details ,uid);

							edit_comment.setText("");
							LovePlayActivity.flagZan = 0 ;
							Toast.makeText(GroovyDetailsActivity.this, "评论成功!", Toast.LENGTH_SHORT).show(); 
						}
						BaseConfig.cancelDialog();
					}
				} ,new Response.ErrorListener() {
					@Override
					public void onErrorResponse(com.android.volley.VolleyError error) {
						Log.e("setmListRequest-------------" ,error.getMessage(),error);
						BaseConfig.cancelDialog();
					}
				}) {
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("Accept", "application/json");
						headers.put("Authorization", "Token"+StaticData.token);
						return headers;
					} ;
				} ; 
				queue.add(mStringRequest) ;
				queue.start();
			}
		}
	}

	/**
	 * Set when a load should rebuild the page: for the first load and after a recommended item is
	 * tapped. initGroovyData clears it.
	 */
	private boolean ismClickRemment = false ;
	//获取详情数据
	public void GetGroovyDetails(String mid ,long uid){

		// Fetches everything for one item in a single request. A null parse result only closes the
		// dialog and leaves the page unchanged.
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL + BaseConfig.GROOVY_DETAILS_ALL_URL
				+ "?id=" + mid + "&uid=" + uid
				,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("SUCCECT_GetDetailsAll-------------" ,"response -> " + response.toString());
				//解析数据
				mDetailsInfo = ParseJson.getGroovyDetails(response.toString()) ;

				if(mDetailsInfo!=null){
					//为你推荐界面点击进入详情页面的初始化
					if(ismClickRemment){
						// A load for a recommended item rebuilds the views before filling them.
						initView() ;
					}
					//  初始化详情的数据
					mGroovyDetail = mDetailsInfo.getmGroovyItemBean() ;
					initGroovyData(mGroovyDetail);

					//评论数据
					mCommentList = mDetailsInfo.getmBuyCommentList() ;
					// initData runs twice. The first call still uses the previous load's
					// CommentNum; the second, made after the count and the detail comment list are
					// read, produces what stays on screen.
					initData(mCommentList) ;

					CommentNum = mDetailsInfo.getDetailsCommentNum() ;
					mZanNum = mDetailsInfo.getDetailsZanNum() ;
					// Baselines for doFinish: the status fields start equal to the loaded values,
					// so no change is reported unless a later toggle succeeds.
					comStatusZan = mZanNum ;
					mshouNum = mDetailsInfo.getDetailshouNum() ;
					comStatusShouCang = mshouNum ;
					mCommentList = mDetailsInfo.getmDetailsCommentList();
					initData(mCommentList) ;
					// 为你推荐数据
					if(mDetailsInfo.getmRecommendList() != null){
						// Each recommended item gets flag type "2". The adapter's list is then
						// cleared and refilled in place, so the adapter stays bound to
						// mRecommendList.
						for(int i=0 ;i< mDetailsInfo.getmRecommendList().size() ;i++ ){
							mDetailsInfo.getmRecommendList().get(i).setFlagType("2");
						}
						mRecommendList.clear();
						mRecommendList.addAll(mDetailsInfo.getmRecommendList())	;
						mRemmentAdapter.setmList(mRecommendList);
						mRemmentAdapter.notifyDataSetChanged();
						// The item click listener is set again on every load.
						mRemmentDetails() ;
					}
					flagZan();
					BaseConfig.cancelDialog();
				}else{

					BaseConfig.cancelDialog();
				}
			}
		} ,new Response.ErrorListener() {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				Log.e("setmListRequest-------------" ,error.getMessage(),error);
				BaseConfig.cancelDialog();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			} ;
		} ; 
		queue.add(mStringRequest) ;
		queue.start();
	}

	//赞按钮的 赞与赞的选中状态
	private void flagZan(){
		// Sets the like and collect icons from the loaded statuses; any value other than "0" or
		// "1" leaves the icon unchanged.
		if("0".equals(mZanNum)){
			details_zan.setBackgroundResource(R.drawable.img_zan) ;
		}else if("1".equals(mZanNum)){
			details_zan.setBackgroundResource(R.drawable.img_zan1) ;
		}

		if("0".equals(mshouNum)){
			details_shou.setBackgroundResource(R.drawable.img_shou) ;
		}else if("1".equals(mshouNum)){
			details_shou.setBackgroundResource(R.drawable.img_shou1) ;
		}
	}

	void doFinish(){
		// If a recommended item replaced the first one, the statuses are reset to the loaded
		// values, so changes made on a later item are not reported against the caller's position.
		if(first_id != null && !first_id.equals(id_details)){
			comStatusZan = mZanNum ;
			comStatusShouCang = mshouNum ;
		}

		// Each entry mode returns its own result code (1, 3, 124 or 0) and its own extra names.
		// Like and collect extras are added only when the status differs from the loaded value,
		// while the position extra is always added. Liking once from the home list, for example,
		// sends "zan", "flagzan"="Zan" and "postion" with code 1.
		if(FLAG_GROOVY_DETAILS== GROOVY_DETAILS){
			Intent intent = new Intent() ;
			if(!comStatusZan.equals(mZanNum)){
				intent.putExtra("zan", sendZan) ;
				intent.putExtra("flagzan", sendFlag) ;
			}
			if(!comStatusShouCang.equals(mshouNum)){
				intent.putExtra("shou", sendShou) ;
				intent.putExtra("flagshou", sendSFlag) ;
			}
			intent.putExtra("postion", sendPos) ;
			setResult(1, intent); 
		}else if(FLAG_GROOVY_DETAILS == GROOVY_COLLECT_DETAILS){
			Intent intent = new Intent();  
			if(!comStatusZan.equals(mZanNum)){
				intent.putExtra("cancelZan", cancelZan) ;
				intent.putExtra("flagzan", cancelFlag) ;
			}
			if(!comStatusShouCang.equals(mshouNum)){
				// This mode reports collect changes only through cancelCollect, which holds
				// "Cancels" once an un-collect has succeeded and stays null otherwise.
				intent.putExtra("cancelCollect", cancelCollect) ;
			}
			intent.putExtra("pos", cancelPos) ;
			setResult(3, intent);  
		}else if(FLAG_GROOVY_DETAILS == GROOVY_SEARCH_DETAILS){
			Intent intent = new Intent() ;
			if(!comStatusZan.equals(mZanNum)){
				intent.putExtra("zan", sendZan) ;
				intent.putExtra("flagzan", sendFlag) ;
			}
			if(!comStatusShouCang.equals(mshouNum)){
				intent.putExtra("shou", sendShou) ;
				intent.putExtra("flagshou", sendSFlag) ;
			}
			intent.putExtra("postion", cancelPos) ;
			setResult(124, intent); 
		}else if(FLAG_GROOVY_DETAILS == RECOMMENT_DETAILS){
			Intent intent = new Intent() ;
			if(!comStatusZan.equals(mZanNum)){
				intent.putExtra("reZan", recommentZan) ;
				intent.putExtra("flagzan", recommentFlag);
			}
			if(!comStatusShouCang.equals(mshouNum)){
				intent.putExtra("relCollect", recommentShou) ;
				intent.putExtra("flagShou", reshouFlag);
			}
			intent.putExtra("pos", recommentPos);
			setResult(0, intent); 
		}
		// finish runs in every mode, including unknown modes that set no result.
		finish() ;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result ;
		// Back goes through doFinish so the result intent is set before closing, and the key event
		// is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish() ;
			result = true ;
		}else{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void OnViewPageClick(Object tag) {

	}

	//为你推荐列表的详情界面
	private void mRemmentDetails(){
		gv_detailsRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Tapping a recommendation reloads this same screen with the new id instead of
				// starting another activity. ismClickRemment makes the response rebuild the views
				// and reload the media.
				BuyRecommendBean mIntentBean = mRecommendList.get(pos) ;
				ismClickRemment = true ;
				GetGroovyDetails(mIntentBean.getId() ,uid) ;
			}
		});
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) { 
	}

	// SurfaceHolder创建
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new player is built each time the surface is created and is bound to this surface. m
		// belongs to this instance of the screen.
		isPlaying=false;
		// 实例化MediaPlayer  
		m = new MediaPlayer();
		// 设置显示视频显示在SurfaceView上    
		m.setDisplay(holder);
		// 设置声音效果  
		m.setAudioStreamType(AudioManager.STREAM_MUSIC);
		//设置监听 
		m.setOnBufferingUpdateListener(this);		
		m.setOnPreparedListener(this);
		m.setOnErrorListener(this);
		m.setOnInfoListener(this);
		// With looping on, the clip restarts at its end, so normal playback does not reach
		// onCompletion.
		m.setLooping(true);
		m.setOnCompletionListener(
				this);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Keeps the static holder pointing at the latest surface.
		System.out.println("surfaceChanged, format:" + format + ",W:" + width + ",H:" + height );
		surfaceHolder = holder;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In landscape the head and comment bar hide, the title shows, the window goes full screen
		// and the video fills its parent. Portrait restores them and sets the video height to the
		// surfaceview_height dimension read in onCreate.
		super.onConfigurationChanged(newConfig);

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			HiddenHead();
			fullScreenChange(true);
			txt_title.setVisibility(View.VISIBLE);
			findViewById(R.id.botton_edit).setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			videoview.setLayoutParams(params);
			videoview.invalidate(); //刷新重置界面
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ShowHead();
			fullScreenChange(false);
			txt_title.setVisibility(View.GONE);
			findViewById(R.id.botton_edit).setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, surfaceview_height);
			videoview.setLayoutParams(params);
			videoview.invalidate(); //刷新重置界面
		}
	}

	/**
	 * FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend past
	 * the screen decorations. Both are set or cleared together, so returning to portrait undoes
	 * landscape.
	 */
	public void fullScreenChange(boolean fullScreen){

		android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if(fullScreen){			
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses only playback that this screen started, and clears isPlaying so the progress task
		// stops posting. The wake lock release pairs with the acquire in onResume.
		if(m!=null){
			// 界面onPause时停止播放  
			if (isPlaying &&  m.isPlaying()) {			
				isPlaying=false;
				m.pause();	
			}			
		}		
		wakeLock.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts any existing player that is not playing and marks it as playing, so the progress
		// task resumes.
		if(m!=null)	{
			// 界面onResume时继续播放 
			if (!m.isPlaying()) {
				isPlaying=true;
				m.start();
			}
		}
		wakeLock.acquire();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The player is released and set to null here; surfaceCreated builds a new one when the
		// surface is created again. Both the timer and its task are cancelled so nothing posts
		// progress while the screen is stopped.
		if(m!=null){
			m.stop();
			m.release();
			m=null ;
		}
		if(mTimer != null){
			mTimer.cancel();
		}

		if(mTimerTask != null){
			mTimerTask.cancel();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A cancelled java.util.Timer cannot schedule again, so a new Timer and task replace the
		// ones cancelled in onStop.
		mTimer = new Timer();
		mTimerTask = newProgressTask();
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the player if onStop left one. The static surface references are cleared only
		// when a player still existed.
		if(m!=null){
			m.stop();
			m.release();
			m=null ;
			surfaceView = null;
			surfaceHolder = null;
		}
		if(mTimer != null){
			mTimer.cancel();
		}

		if(mTimerTask != null){
			mTimerTask.cancel();
		}
	}

	/**
	 * 格式化时间
	 */
	private String getMusicTime(int duration) {    
		// Converts milliseconds to mm:ss with two-digit fields; 125000 ms, for example, gives 125
		// s and 2 min, shown as "02:05". Minutes do not wrap into hours, so an hour-long clip
		// shows "60:00".
		String ret = "";    
		int second = duration / 1000 ;    
		int minite = second / 60   ;       
		String fs;    
		fs = String.format("%02d", (minite)) + ":" + String.format("%02d", (second % 60));      
		ret = fs;       
		return ret;    
	}  

	private static final int TYPEGROOVY = 2 ;
	/**
	 * Started in onCreate with a one-second period and replaced in onRestart.
	 */
	private Timer mTimer = new Timer();
	// 进度监听线程
	private TimerTask mTimerTask = newProgressTask();

	/**
	 * Runs on the timer thread, so it only checks state and posts a message; handleProgress
	 * updates the views on the main thread. It skips when nothing is playing or while the user
	 * presses the seek bar.
	 */
	private TimerTask newProgressTask() {
		return new TimerTask() {
			@Override
			public void run() {
				if (isPlaying==false ||m==null || skbProgress==null ) {
					return;
				}
				if (m.isPlaying() && skbProgress.isPressed() == false) {
					handleProgress.sendEmptyMessage(0);
				}
			}
		};
	}

	/**
	 * Toggles the close and control overlays together. Showing them also queues a message seven
	 * seconds later that toggles them again.
	 */
	private Handler handleContr = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (closeView.getVisibility() == View.VISIBLE) {
				closeView.setVisibility(View.INVISIBLE);		
				contrView.setVisibility(View.INVISIBLE);
			} else {
				closeView.setVisibility(View.VISIBLE);		
				contrView.setVisibility(View.VISIBLE);		
				handleContr.sendEmptyMessageDelayed(0, 1000*7);
			}
		}
	};

	private Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Shows "position/duration" and scales the position to the seek bar's range. With max
			// 100, position 30000 ms and duration 120000 ms, for example, the progress is 25. A
			// zero duration leaves the bar unchanged.
			int position = m.getCurrentPosition();
			int duration = m.getDuration();
			totaltime.setText(String.format("%s/%s", getMusicTime(position), getMusicTime(duration)));
			if (duration > 0) {
				long pos = skbProgress.getMax() * position / duration;
				skbProgress.setProgress((int) pos);
			}
		}
	};

	@Override
	public void onBufferingUpdate(MediaPlayer player, int bufferingProgress) {
		// The player's buffering percent is shown as the secondary progress.
		skbProgress.setSecondaryProgress(bufferingProgress);
	}

	/**
	 * Keeps the last progress converted to milliseconds and seeks only when the drag ends.
	 * onProgressChanged also fires for the timer's own setProgress calls, so the value follows
	 * playback too. With duration 120000 ms and progress 25 of 100, for example, the value is
	 * 30000.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Integer math converts bar units to milliseconds by multiplying by the duration
			// before dividing by the max.
			this.progress = m.getDuration() * progress / seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}
		/**
		 * The seek target is the millisecond value from onProgressChanged, not the raw bar value.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
			m.seekTo(progress);
		}
	}

	// 开始播放网络视频
	public void playUrl(String videoUrl) {
		// Resets the player, sets the URL as the source and prepares it asynchronously, then
		// schedules the overlay toggle three seconds later; onPrepared starts playback. Exceptions
		// from the player are only printed.
		try {
			if (!isPlaying) {
				m.reset();
				m.setAudioStreamType(AudioManager.STREAM_MUSIC);
				m.setDataSource(videoUrl);
				m.prepareAsync();// 准备播放音频

				handleContr.sendEmptyMessageDelayed(0, 1000*3);
			}
			m.reset();
			m.setAudioStreamType(AudioManager.STREAM_MUSIC);
			m.setDataSource(videoUrl);
			m.prepareAsync();// 准备播放音频

			handleContr.sendEmptyMessageDelayed(0, 1000*3);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		// Shows a toast and returns false, which tells MediaPlayer the error was not handled and
		// leads it to call onCompletion.
		Toast.makeText(this, "视频异常，播放错误！", Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Shows the spinner while the player rebuffers and hides it when buffering ends. Returning
		// false marks the info as not handled.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			progressview.setVisibility(View.VISIBLE);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			progressview.setVisibility(View.GONE);
		}

		return false;
	}

	@Override
	public void onPrepared(MediaPlayer m) {
		//获得像素 
		videoWidth = m.getVideoWidth();         
		// A zero width or height counts as a failed video: playback does not start and the error
		// toast shows.
		videoHeight = m.getVideoHeight(); 
		//这里根据获得的像素 进行控制 
		if (videoHeight != 0 && videoWidth != 0) 
		{ 
			isPlaying=true;
			progressview.setVisibility(View.GONE);
			m.start();

		}else{
			Toast.makeText(this, "视频异常，播放错误！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Shows the cover placeholder again and resets the play icon when playback completes,
		// including after an unhandled error.
		findViewById(R.id.iv_morenmiao).setVisibility(View.VISIBLE);
		btn_play.setBackgroundResource(R.drawable.play);
	}
}
