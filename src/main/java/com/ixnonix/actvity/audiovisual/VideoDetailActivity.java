/*
 * Shows one media item, video or audio, from the static videoBean: it plays the item in a
 * VideoView with its own control bar, and loads details, comments and recommendations over Volley.
 * onCreate calls initView and then initData, which builds the detail URL; GetVideoDetail fetches
 * it and hands the body to mHandler, which parses it into videoBean and refreshes the text,
 * comment rows and recommendation grid. Tapping a recommendation fetches another detail with
 * isAutoPlay set, so the handler starts the new item. The toggle buttons keep current states in
 * comStatusZan and comStatusShouCang, and doFinish compares them with the loaded mZanNum and
 * mshouNum. A one-second Timer in OnSeekBarChange drives the progress bar until onDestroy cancels
 * it.
 */
package com.ixnonix.actvity.audiovisual;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cc.zuv.lang.StringUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.action.ClassHisAction;
import com.ixnonix.actvity.CheapBuy.MoreCommentActivity;
import com.ixnonix.adapter.RecommentAdapter;
import com.ixnonix.bean.BuyCommentBean;
import com.ixnonix.bean.BuyRecommendBean;
import com.ixnonix.bean.ClassHisBean;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.imgutils.RoundImageView;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.TimeDifference;
import com.ixnonix.utils.ToolImage;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 
 *  视音频  详情页面
 *  
 *
 */
@SuppressLint("CutPasteId")
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * When true and Utils.checkNetworkConnection returns false, btn_play shows the popup instead
	 * of playing. The popup's play button sets it to false, and each onCreate sets it back to
	 * true.
	 */
	public static boolean isShowWifi = true;
	/**
	 * doFinish sets this to "SHUAXIN" when either toggle state on this page differs from the state
	 * first loaded.
	 */
	public static String ISSHUAXINJIEAIN ="";
	
	private View adView;
	private View contrView;
	private View videoview;
	private static VideoView videoView;

	private static SeekBar skbProgress;
	private OnSeekBarChange mSeekBarChange;
	private ImageView btn_play;
	private ImageView btn_full;
	private Button btn_close;
	private View progressview;
	private View loadingview;
	private TextView totaltime;
	private TextView txt_title;
	private RoundImageView commentImg;
	private View contentview;
	private TextView commentName;
	private TextView commentText;
	private TextView commentTime;
	private TextView btn_moreComments;
	private LayoutInflater inflater;
	private TextView details_shou;
	private TextView details_zan;
	private TextView details_goodsName;
	private TextView details_goodsText;
	private TextView details_num_comment;
	private TextView send_comment;
	
	private RecommentAdapter mRemmentAdapter;
	private GridView gv_detailsRecommend;
	private EditText edit_comment;
	private InputMethodManager imm;
	private LinearLayout ll_comment;
	private View closeView;
	/**
	 * Pixel height of the video area in portrait. It is read once in onCreate and reapplied
	 * whenever the screen turns back to portrait.
	 */
	private int surfaceview_height;//设置视频的高度

	private String CommentNum;
	private static List<BuyCommentBean> mCommentList;
	private List<BuyRecommendBean> mRecommendList;

	
	/**
	 * Used as Message.what for GetVideoDetail responses. mHandler acts only on
	 * MINEALBUM_HEADREFRESH.
	 */
	final int MINEALBUM_HEADREFRESH = 0; //头部刷新
	final int MINEALBUM_FOOTREFRESH = 1; // 底部加载
	
	private long uid;
	private  String uname,uhead;	
	private MyKidApplication m_application;
	private User m_user;
	/**
	 * Playback position in milliseconds, saved by onPause or onStop while playing. onResume seeks
	 * to it and then resets it to 0.
	 */
	private int currentPost = 0;
	/**
	 * Written to MoreCommentActivity.FLAGCOMMENT just before that activity is started from
	 * btn_moreComments.
	 */
	private final int TYPEVIDEO = 5;
	/**
	 * mZanNum and mshouNum hold the "0"/"1" states as loaded. comStatusZan and comStatusShouCang
	 * start equal to them and change with each successful toggle.
	 */
	private String mZanNum;
	private String mshouNum;
	private String sendZan;
	private String sendShou;
	private String sendFlag;
	private String sendSFlag;
	private String sendPos;
	/**
	 * Passed as the second argument of getHuiFileURL for poster pictures; media URLs use 8
	 * instead.
	 */
	private static final int video = 7;
	/**
	 * Must be set before this activity starts, since onCreate reads its title, id and sid. Every
	 * parsed detail response replaces it.
	 */
	public static VideoBean videoBean;
	private String sid_comment = "";
	private String id_comment = "";
	
	private String title_comment = "";
	
	/**
	 * Stays empty until playUrl runs. btn_play treats an empty value as "nothing loaded yet", and
	 * mHandler compares against it to see whether a new item arrived.
	 */
	private String currentPlayUrl ="";
	private String comStatusZan="";
	private String comStatusShouCang ="";
	/**
	 * True for items whose videoType is not "0"; while it is true, the poster image iv_morenbac
	 * stays visible during playback.
	 */
	public boolean isMusic =false ;
	/**
	 * Set by a recommendation click so mHandler starts the fetched item. playUrl and initData
	 * reset it to false.
	 */
	public boolean isAutoPlay = false;
	PowerManager powerManager=null;
    /**
     * A FULL_WAKE_LOCK acquired in each onResume and released in each onPause.
     */
    PowerManager.WakeLock wakeLock=null;

	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SetBodyView receives videoBean's title, so a null videoBean fails here.
		SetBodyView(R.layout.activity_videodetail,videoBean.getTitle(),false);
		isShowWifi = true;
		SetHeadLeftText("");
		SetOnClickHeadLeft(this);
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);   
		// The lock is only created here; onResume acquires it and onPause releases it.
		wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, 
		"My Lock");   

		// getDimension returns a float in pixels; the cast drops the fraction, e.g. 200.6 becomes
		// 200.
		surfaceview_height = (int) getResources().getDimension(R.dimen.surfaceview_height);
		// initView must run first: the detail response arrives asynchronously and mHandler writes
		// to the views and to the adapter that initView creates.
		initView();
		initData();
	}

	@SuppressLint("NewApi") @SuppressWarnings("deprecation")
	private void initView(){
		closeView = findViewById(R.id.closeView);
		contrView = findViewById(R.id.contrView);
		videoview = findViewById(R.id.videoview);
		adView = findViewById(R.id.adView);
		progressview = findViewById(R.id.progressview);
		btn_play =  (ImageView) findViewById(R.id.btn_play);
		btn_full =  (ImageView) findViewById(R.id.btn_full);
		btn_close = (Button)findViewById(R.id.btn_close);
		totaltime = (TextView) findViewById(R.id.totaltime);
		txt_title = (TextView) findViewById(R.id.txt_title);
		inflater = this.getLayoutInflater(); 
		contentview = findViewById(R.id.contentview);
		loadingview  = findViewById(R.id.loadingview);
		details_zan = (TextView) findViewById(R.id.details_zan);
		details_shou = (TextView) findViewById(R.id.details_shou);
		details_goodsName = (TextView) findViewById(R.id.details_goodsName);;
		details_goodsText = (TextView) findViewById(R.id.details_goodsText);;
		btn_moreComments = (TextView) findViewById(R.id.btn_moreComments);
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		send_comment = (TextView) findViewById(R.id.send_comment);
		details_num_comment = (TextView) findViewById(R.id.details_num_comment);
		findViewById(R.id.btn_Videos).setOnClickListener(this);
		btn_moreComments.setOnClickListener(this);
		send_comment.setOnClickListener(this);
		details_zan.setOnClickListener(this);
		details_shou.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		btn_full.setOnClickListener(this);
		adView.setOnClickListener(this);
        imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Keeps the keyboard closed when the page opens, even though the comment box is on screen.
        imm.hideSoftInputFromWindow(edit_comment.getWindowToken(),0); 
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setOnPreparedListener(new OnPrepared());
		videoView.setOnCompletionListener(new OnCompletion());
		videoView.setOnInfoListener(new OnInfo());
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		// The constructor schedules the progress timer right away, so ticks begin before any media
		// is loaded. The task skips ticks while nothing is playing.
		mSeekBarChange = new OnSeekBarChange(videoView);
		skbProgress.setOnSeekBarChangeListener(mSeekBarChange);
		// Portrait layout: full width, fixed height. onConfigurationChanged switches between this
		// and MATCH_PARENT.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, surfaceview_height);
		videoview.setLayoutParams(params);
		videoview.invalidate();
		progressview.setVisibility(View.GONE);
		gv_detailsRecommend = (GridView) findViewById(R.id.gv_detailsRecommend);
		mRemmentAdapter = new RecommentAdapter(mRecommendList,VideoDetailActivity.this);
		gv_detailsRecommend.setAdapter(mRemmentAdapter);
		// Starts with the play icon and the poster visible. playUrl and btn_play later swap to the
		// video02 icon while playing.
		btn_play.setBackgroundResource(R.drawable.play);
		findViewById(R.id.iv_morenbac).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reads the logged-in user; with no user, uid stays 0 and uname and uhead keep their earlier
	 * values. It shows the poster and requests the detail for videoBean's id and sid. COMMENT_POST
	 * calls it again after a successful post to reload the comments.
	 */
	private void initData(){
		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();
	    if (m_user != null) {
	     uid = m_user.getUserId();
	     uname = m_user.getUserRealName() == null ? "":m_user.getUserRealName();
	     uhead = m_user.getUserLogoURL() == null ? "":m_user.getUserLogoURL();
	    }
		ToolImage.getInstance(this).displayImage(m_application.getHuiFileURL(videoBean.getPicture(),video),
				(ImageView) findViewById(R.id.iv_morenbac));
		String mUrl = StaticData.BASE_URL+BaseConfig.VideoDetail_Url+
				"?id="+videoBean.getId()+
				"&sid="+videoBean.getSid()+
				"&uid="+uid+
				"&usertype="+StaticData.usertype;
		// Cleared so this fetch only refreshes the page and never starts playback on its own.
		isAutoPlay = false;
		GetVideoDetail(MINEALBUM_HEADREFRESH,mUrl);
	}
	/**
	 * Copies text and counts into the views and the state fields. Both state pairs begin equal, so
	 * doFinish sees no change until a toggle succeeds. Values other than "0" and "1" leave the
	 * icon backgrounds as they were.
	 */
	private void initVideData(VideoBean videoBean){
		details_goodsName.setText(videoBean.getTitle());
		details_goodsText.setText(videoBean.getSummary());
		txt_title.setText(videoBean.getTitle());
		CommentNum = videoBean.getCommentSize();
		mZanNum = videoBean.getIsPraised();
		comStatusZan = mZanNum;
		mshouNum = videoBean.getIsCollected();
		comStatusShouCang = mshouNum;
		
		sendZan = videoBean.getPraise();
		sendShou = videoBean.getCollect();
		if("0".equals(mZanNum)){
			details_zan.setBackgroundResource(R.drawable.img_zan);
		}else if("1".equals(mZanNum)){
			details_zan.setBackgroundResource(R.drawable.img_zan1);
		}
		if("0".equals(mshouNum)){
			details_shou.setBackgroundResource(R.drawable.img_shou);
		}else if("1".equals(mshouNum)){
			details_shou.setBackgroundResource(R.drawable.img_shou1);
		}
	
	}

	/**
	 * Each message flips the control bar between VISIBLE and INVISIBLE. Taps on adView send it,
	 * and so does every call to playUrl that gets past its guard.
	 */
	private Handler handleContr =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(contrView.getVisibility()==View.VISIBLE){
				contrView.setVisibility(View.INVISIBLE);
			}else{
				contrView.setVisibility(View.VISIBLE);
			}
			
		}
	};
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the header and details and lets the video fill the window with the title
		// overlay shown. Portrait restores the header, details and the fixed video height.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
			HiddenHead();
			fullScreenChange(true);
			txt_title.setVisibility(View.VISIBLE);
			contentview.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			videoview.setLayoutParams(params);
			videoview.invalidate();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ShowHead();
			fullScreenChange(false);
			txt_title.setVisibility(View.GONE);
			contentview.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, surfaceview_height);
			videoview.setLayoutParams(params);
			videoview.invalidate();
		}
	}
	
	/**
	 * Sets or clears FLAG_FULLSCREEN by editing the window attributes' bit mask. It adds or clears
	 * FLAG_LAYOUT_NO_LIMITS together with it, so the video can draw under system bars in
	 * landscape.
	 */
	public void fullScreenChange(boolean fullScreen) {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (fullScreen) {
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
		// The position is recorded only while playing. A video the user already paused saves no
		// position, so onResume does not restart it.
		if (videoView != null && videoView.isPlaying()) {
			currentPost = videoView.getCurrentPosition();
			videoView.pause();
		}
	// Pairs with the acquire in onResume; each pause follows a resume.
	wakeLock.release();
	}


	@Override
	public void onResume() {
		super.onResume();
		wakeLock.acquire();
		// A saved position of exactly 0 does not resume. Resetting it afterwards stops a later
		// resume from seeking again without a fresh save.
		if (videoView != null && currentPost > 0) {
			contrView.setVisibility(View.VISIBLE);
			progressview.setVisibility(View.VISIBLE);
			btn_play.setBackgroundResource(R.drawable.video02);
			videoView.seekTo(currentPost);
			videoView.start();
			currentPost = 0;
		}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// onPause has normally paused playback already, so this branch runs only if playback was
		// started again in between.
		if (videoView != null && videoView.isPlaying()) {
			currentPost = videoView.getCurrentPosition();
			videoView.pause();
		}
		contrView.setVisibility(View.INVISIBLE);
		// Reshows the poster so the page shows the picture, not a stale frame, when it is brought
		// back.
		findViewById(R.id.iv_morenbac).setVisibility(View.VISIBLE);
		ToolImage.getInstance(this).displayImage(m_application.getHuiFileURL(
				videoBean.getPicture(),video),
				(ImageView) findViewById(R.id.iv_morenbac));
	}
	
	@Override
	public void onDestroy() {
		if (mSeekBarChange != null) {
			// Stops the once-per-second task, so it no longer posts to handleProgress after the
			// activity is gone.
			mSeekBarChange.mTimer.cancel();
		}
		super.onDestroy();
	}

	private class OnPrepared implements MediaPlayer.OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mediaPlayer) {
			// Playback starts as soon as the source is prepared. Looping is then turned on, so the
			// item repeats.
			mediaPlayer.start();
			mediaPlayer.setLooping(true);
		}
	}
	/**
	 * Converts milliseconds to a zero-padded "mm:ss". Example: 125000 ms gives 125 s, so "02:05".
	 * Minutes do not roll into hours: 3725000 ms gives "62:05".
	 */
	private String getMusicTime(int duration) {
		int musicTime = duration / 1000;
		String minute = String.format("%02d", musicTime / 60);
		String second = String.format("%02d", musicTime % 60);
		return minute + ":" + second;
	}
	/**
	 * Reloads currentPlayUrl and starts it again, so playback restarts from the beginning.
	 */
	private class OnCompletion implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			videoView.setVideoPath(currentPlayUrl);
			videoView.start();
			
		}
	}
	private class OnInfo implements MediaPlayer.OnInfoListener {
		@Override
		public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
			// Buffering start shows the spinner and the poster. Any other info code hides the
			// spinner and keeps the poster only for audio. Returning false marks the info as not
			// consumed.
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				progressview.setVisibility(View.VISIBLE);
				findViewById(R.id.iv_morenbac).setVisibility(View.VISIBLE);
			} else {
				progressview.setVisibility(View.GONE);
				findViewById(R.id.iv_morenbac).setVisibility(isMusic?View.VISIBLE:View.GONE);
			}
			return false;
		}
	}
	private class OnSeekBarChange implements SeekBar.OnSeekBarChangeListener {
		/**
		 * The VideoView passed in by initView; the timer task and the seek call both use this
		 * field.
		 */
		VideoView videoView;
		/**
		 * Target position in milliseconds, computed in onProgressChanged and used when the user
		 * lets go of the bar.
		 */
		int progress;
		private Timer mTimer = new Timer();
		/**
		 * Runs on the Timer's thread, so it only posts a message; handleProgress then does the
		 * view updates on the thread that created the handler.
		 */
		private TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (videoView.isPlaying()) {
					handleProgress.sendEmptyMessage(0);
				}
			}
		};
		public OnSeekBarChange(VideoView videoView) {
			this.videoView = videoView;
			// No initial delay, then every 1000 ms.
			mTimer.schedule(mTimerTask, 0, 1000);
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			videoView.seekTo(progress);
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Scales the bar position to milliseconds. Example: duration 200000, progress 25, max
			// 100 gives 200000*25/100 = 50000. fromUser is not checked, so this also updates when
			// handleProgress moves the bar.
			this.progress = videoView.getDuration() * progress
					/ skbProgress.getMax();
		}
		private Handler handleProgress = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Each tick writes "position/duration" text and moves the bar.
				int position = videoView.getCurrentPosition();
				int duration = videoView.getDuration();
				totaltime.setText(String.format("%s/%s",
						getMusicTime(position), getMusicTime(duration)));
				if (duration > 0) {
					// Maps milliseconds onto the bar's range. Example: max 100, position 30000,
					// duration 120000 gives 25. The duration > 0 check skips this while the
					// duration is not yet known.
					long pos = skbProgress.getMax() * position / duration;
					skbProgress.setProgress((int) pos);
				}
				// getBufferPercentage returns 0–100 and is applied as is, without scaling to
				// getMax.
				skbProgress.setSecondaryProgress(videoView
						.getBufferPercentage());
			};
		};
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's left view, registered through SetOnClickHeadLeft in onCreate.
		case R.id.tv_left: {
			doFinish();
		}

			break;
		case R.id.details_shou: {
			GetCollect();
		}
			break;
		case R.id.details_zan: {
			GetZan();
		}
			break;
		case R.id.btn_moreComments: {
			// MoreCommentActivity reads the flag after it starts, so it must be set before
			// startActivity.
			MoreCommentActivity.FLAGCOMMENT =TYPEVIDEO;
			Intent pl_intent = new Intent(VideoDetailActivity.this,MoreCommentActivity.class);
	        pl_intent.putExtra("id", id_comment);
	        startActivity(pl_intent);
	        
		}
			break;
		case R.id.adView: {
			handleContr.sendEmptyMessage(0);
		}
			break;
		case R.id.btn_close: {
			doFinish();
		}
			break;
		
		case R.id.btn_play: {
			// This check comes first, so with isShowWifi true and the network check failing,
			// nothing plays until the user picks the popup's play button.
			if(isShowWifi&&!Utils.checkNetworkConnection(this)){
				initPopupMenuShuJu(videoBean.getUrl(),videoBean.getVideoType());
				return;
			}
			// First play: nothing is loaded and nothing is playing. videoType "0" counts as video;
			// any other value counts as audio and keeps the poster showing. Both branches play the
			// same URL.
			if(!videoView.isPlaying()&&"".equals(currentPlayUrl)){
				if("0".equals(videoBean.getVideoType())){
					isMusic = false ;
					progressview.setVisibility(View.VISIBLE);
					playUrl(m_application.getHuiFileURL(videoBean.getUrl(),8));
				}else{
					isMusic = true;
					findViewById(R.id.iv_morenbac).setVisibility(View.VISIBLE);
					progressview.setVisibility(View.VISIBLE);
					playUrl(m_application.getHuiFileURL(videoBean.getUrl(),8));
				}
				return;
			}
			// Once a source is loaded, each tap pauses or resumes and swaps the icon to match.
			if (videoView.isPlaying()) {
				btn_play.setBackgroundResource(R.drawable.play);
				videoView.pause();
			}else{
				btn_play.setBackgroundResource(R.drawable.video02);
				videoView.start();
			}
			if(isMusic){
				findViewById(R.id.iv_morenbac).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.iv_morenbac).setVisibility(View.GONE);
			}
		}
			break;
		case R.id.btn_full: {
			// Only the requested orientation changes here; the layout switch itself happens in
			// onConfigurationChanged.
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
			break;
		case R.id.btn_Videos: {
			// VideoListActivity receives the series id and name through static fields, so these
			// are set before it starts.
			VideoListActivity.sid = sid_comment;
			VideoListActivity.strTitle = title_comment;
			Utils.startActivity(this, VideoListActivity.class);
		}
			break;
		case R.id.send_comment: {
			COMMENT_POST();
		}
			break;
		}

	}
	void doFinish() {
		// Example: isPraised loaded as "0" and tapped once makes comStatusZan "1", so the flag is
		// set; a second tap returns it to "0" and no flag is set for that pair.
		if(!comStatusZan.equals(mZanNum)||!comStatusShouCang.equals(mshouNum)){
			ISSHUAXINJIEAIN = "SHUAXIN";
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// In landscape, back returns to portrait and returns false without finishing; in
			// portrait it finishes through doFinish.
			if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return false;
			} else {
				doFinish();
			}
			return handled;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Ignores an empty URL, and a request for the URL already playing. Otherwise it records
	 * currentPlayUrl, starts playback and adds a history entry. Any exception is printed and
	 * swallowed, leaving the state already set.
	 */
	public void playUrl(String videoUrl) {
		try {
			isAutoPlay = false;
			if("".equals(videoUrl)||(currentPlayUrl .equals(videoUrl)&&videoView.isPlaying())){
				return;
			}
			// This flips the control bar rather than forcing it visible, so its state after a play
			// depends on its state before.
			handleContr.sendEmptyMessage(0);
			btn_play.setBackgroundResource(R.drawable.video02);
			currentPlayUrl = videoUrl;
			videoView.setVideoPath(videoUrl);
			videoView.start();
			initHistory(videoBean.getSid(),uid+"",videoBean.getTitle(),videoBean.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the item's state on the server. Only a parsed result of 0 flips comStatusZan and its
	 * icon, and also sets VideoCollectActivity.flagZan to 1. On errors the state is left as it was
	 * and the dialog closes.
	 */
	public void GetZan() {
		BaseConfig.showDialog(VideoDetailActivity.this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL+BaseConfig.VIDEO_ZAN_URL
	        		+"?oid="+videoBean.getId()+
	        		"&uid="+StaticData.userid+
	        		"&usertype="+StaticData.usertype, 
	        		new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.d("ZAN_URL-------------", "response -> "+response.toString());
								String mResponse  = response.toString();
								String strZan = ParseJson.setZan(mResponse);
								if(Integer.parseInt(strZan)==0){
									VideoCollectActivity.flagZan=1;
									if("0".equals(comStatusZan)){
										comStatusZan="1";
										sendZan="Zan";
										details_zan.setBackgroundResource(R.drawable.img_zan1);
									}else if("1".equals(comStatusZan)){
										comStatusZan="0";
										sendFlag="Cancel";
										details_zan.setBackgroundResource(R.drawable.img_zan);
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
							}){
							@Override
							public Map<String, String> getHeaders() throws AuthFailureError {
							HashMap<String, String> headers = new HashMap<String, String>();
							headers.put("Accept", "application/json");
							headers.put("Authorization", "Token"+ StaticData.token);
							return headers;
							}};
		queue.add(mStringRequest);
		queue.start();
	}
	
	/**
	 * Same flow as GetZan, applied to comStatusShouCang and the details_shou icon; both share the
	 * same flagZan and the same parser.
	 */
	public void GetCollect() {
		BaseConfig.showDialog(VideoDetailActivity.this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL+BaseConfig.VIDEO_COLLECT_URL
	        		+"?oid="+videoBean.getId()+
	        		"&uid="+StaticData.userid+
	        		"&usertype="+StaticData.usertype, 
	        		new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.d("COLLECT_URL-------------", "response -> "+response.toString());
								String mResponse  = response.toString();
								String strZan = ParseJson.setZan(mResponse);
								if(Integer.parseInt(strZan)==0){
									VideoCollectActivity.flagZan=1;
									if("0".equals(comStatusShouCang)){
										comStatusShouCang="1";
										sendShou="Shou";
										details_shou.setBackgroundResource(R.drawable.img_shou1);
									}else if("1".equals(comStatusShouCang)){
										comStatusShouCang="0";
										sendSFlag="Cancels";
										details_shou.setBackgroundResource(R.drawable.img_shou);
									}
								}
								BaseConfig.cancelDialog();
							}
							}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("COLLECT_URL-------------", error.getMessage(), error);
								BaseConfig.cancelDialog();
							}
							}){
							@Override
							public Map<String, String> getHeaders() throws AuthFailureError {
							HashMap<String, String> headers = new HashMap<String, String>();
							headers.put("Accept", "application/json");
							headers.put("Authorization", "Token"+ StaticData.token);
							return headers;
							}};
		queue.add(mStringRequest);
		queue.start();
	}
	
	public void COMMENT_POST() {
		// Only the trimmed text decides emptiness, so a comment of blanks is refused with a toast.
		if(edit_comment.getText().equals("")||edit_comment.getText().toString().trim().equals("")){
			Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		imm.hideSoftInputFromWindow(edit_comment.getWindowToken(),0); 
		// Without a logged-in user nothing is sent; the typed text stays in the box.
		if(m_user==null){
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
		}else{
			String comment = edit_comment.getText().toString().trim();	
		    try {
		    	uname = m_user.getUserRealName() == null ? "":m_user.getUserRealName();	
		    	// Name and comment go into the query string, so they are URL-encoded as UTF-8; for
		    	// example "a b" becomes "a+b". If encoding throws, they are sent unencoded.
		    	uname=URLEncoder.encode(uname,"UTF-8");
		    	comment = URLEncoder.encode(comment,"UTF-8");
				 } catch (UnsupportedEncodingException e) {
				  e.printStackTrace();
				 }
			String url = StaticData.BASE_URL + BaseConfig.VideoComment_Url
					+ "?oid=" + videoBean.getId() + "&uid=" + uid
					+ "&comment=" + comment + "&uname=" + uname + "&uhead="
					+ uhead+ "&usertype=" + StaticData.usertype;
			BaseConfig.showDialog(VideoDetailActivity.this);
			Utf8StringRequest mStringRequest = new Utf8StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.d("SUCCECT_COMMENT_POST-------------", "response -> "+ response.toString());
							String mResponse = response.toString();
							String strComment = ParseJson.setZan(mResponse);
							// On success it clears the box and calls initData to fetch the detail
							// again, so the new comment and count come from the server.
							if (Integer.parseInt(strComment) == 0) {
								edit_comment.setText("");
								Toast.makeText(VideoDetailActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
								initData();
							}
							BaseConfig.cancelDialog();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("setmListRequest-------------", error
									.getMessage(), error);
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

	}
	/**
	 * Sends the GET and passes the raw body to mHandler with what set to iRefreshType; all parsing
	 * and view work happens there. On errors the dialog only closes, so loadingview stays up on a
	 * first load.
	 */
	public void GetVideoDetail(final int iRefreshType,String strUrl) {
		BaseConfig.showDialog(VideoDetailActivity.this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl, 
		        	new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.d("setmListRequest-------------", "response -> "+response.toString());
							String mResponse  = response.toString();
							Message message = new Message();
							message.what = iRefreshType;
							message.obj = mResponse;
							mHandler.sendMessage(message);
							BaseConfig.cancelDialog();
						}
						}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("setmListRequest-------------", error.getMessage(), error);
							BaseConfig.cancelDialog();
						}
						}){
						@Override
						public Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("Accept", "application/json");
						headers.put("Authorization", "Token"+ StaticData.token);
						return headers;
						}};
		queue.add(mStringRequest);
		queue.start();
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MINEALBUM_HEADREFRESH:
				if(msg.obj!=null){
					loadingview.setVisibility(View.GONE);
					VideoBean parsedBean = ParseJson.parseVideoBean(String.valueOf(msg.obj));
					if (parsedBean != null) {
						videoBean = parsedBean;
						initVideData(videoBean);
						
						// The poster and autoplay step runs only when the fetched media URL
						// differs from the one loaded, so reloading after a comment leaves current
						// playback alone.
						if(!m_application.getHuiFileURL(videoBean.getUrl(),8).equals(currentPlayUrl)){
							findViewById(R.id.iv_morenbac).setVisibility(View.VISIBLE);
							ToolImage.getInstance(VideoDetailActivity.this).displayImage(m_application.getHuiFileURL(
									videoBean.getPicture(),video),
									(ImageView) findViewById(R.id.iv_morenbac));
				    		if(isAutoPlay&&videoView!=null){
				    			 if(!Utils.checkNetworkConnection(VideoDetailActivity.this)){
				    				 initPopupMenuShuJu(videoBean.getUrl(),videoBean.getVideoType());
				    				 // The break leaves the switch, so the comments,
				    				 // recommendations and ids below are not refreshed in this
				    				 // case.
				    				 break;
				    			 }
								if("0".equals(videoBean.getVideoType())){
									isMusic = false ;
									progressview.setVisibility(View.VISIBLE);
									btn_play.setBackgroundResource(R.drawable.video02);
									playUrl(m_application.getHuiFileURL(videoBean.getUrl(),8));
								}else{
									isMusic = true;
									findViewById(R.id.iv_morenbac).setVisibility(View.VISIBLE);
									btn_play.setBackgroundResource(R.drawable.video02);
									progressview.setVisibility(View.VISIBLE);
									playUrl(m_application.getHuiFileURL(videoBean.getUrl(),8));
								}
							}
				    	}

						mCommentList = videoBean.getCommentsBeans();
						
						initData(mCommentList);
						// A null recommendation list keeps the earlier grid and click listener.
						if(videoBean.getRecommendBeans()!=null){
							mRecommendList = videoBean.getRecommendBeans();
							mRemmentAdapter.setmList(mRecommendList);
							mRemmentAdapter.notifyDataSetChanged();
							// Sets the grid's click listener again with each load; each call
							// replaces the one before.
							mRemmentDetails();
						}
						// These feed btn_moreComments and btn_Videos; they track the item shown
						// last.
						id_comment =videoBean.getId();
						sid_comment = videoBean.getSid();
						title_comment = videoBean.getSname();
					}
				}
			break;
			}
		}
	};
	/**
	 * Tests the mCommentList field, which mHandler assigns just before this call. An empty or null
	 * list returns early, leaving the earlier rows and count on screen. Exactly one comment shows
	 * one row; more show the first two.
	 */
	protected void initData(List<BuyCommentBean> mCList) {
		if(mCommentList==null||mCommentList.size()==0){
			return;
		}
		details_num_comment.setText(CommentNum + "条");
		if(mCommentList.size()==1){
			 ShowOneComment(mCList,1);
		 }else{
			 ShowOneComment(mCList,2);
		 }
		
	}
	/**
	 * Wraps the arguments in a ClassHisBean and passes it to updateClassHisBean on the
	 * ClassHisAction instance; playUrl calls this for each newly started source.
	 */
	protected void initHistory(String sid,String userid,String title,String hisVid){
		ClassHisAction.getInstance().updateClassHisBean(new ClassHisBean(title, userid,sid,hisVid));	
	}
	/***评论---显示num条数据***/
	private void ShowOneComment(List<BuyCommentBean> mCList,int num) {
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
	private void CommentItemData(List<BuyCommentBean> mList,int pos) {
		BuyCommentBean mBean = mList.get(pos);
		commentName.setText(mBean.getCommentName());
		commentText.setText(mBean.getCommentText());
		commentTime.setText(TimeDifference.friendly_time(mBean.getCdate()));
		// An empty image name falls back to a fixed drawable URI; otherwise getFileURL builds the
		// address with type 1.
		String s  =!StringUtils.NotEmpty(mBean.getCommentImg())?"drawable://2130837514":m_application.getFileURL(mBean.getCommentImg(),1);
		ToolImage.getInstance(this).displayImageForGroup(s, commentImg);
	}
	
	/***推荐***/
	private void mRemmentDetails() {
		gv_detailsRecommend
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							final int pos, long id) {
						BuyRecommendBean mIntentBean = mRecommendList.get(pos);
						String mUrl = StaticData.BASE_URL+BaseConfig.VideoDetail_Url+
								"?id="+mIntentBean.getId()+
								"&sid="+mIntentBean.getSid()+
								"&uid="+uid+
								"&usertype="+StaticData.usertype;
						contrView.setVisibility(View.INVISIBLE);
						findViewById(R.id.iv_morenbac).setVisibility(View.VISIBLE);
						ToolImage.getInstance(VideoDetailActivity.this).displayImage(m_application.getHuiFileURL(
								mIntentBean.getPicture(),video),
								(ImageView) findViewById(R.id.iv_morenbac));
						if(videoView!=null&&videoView.isPlaying()){
							videoView.pause();
						}
						isAutoPlay = true;
						SetTitle(mIntentBean.getTitle());
						GetVideoDetail(MINEALBUM_HEADREFRESH,mUrl);
					}
				});
    }
    
	public PopupWindow mPopupIsUpYouXian;
	/**
	 * A full-screen popup shown when the network check fails. One button dismisses it and finishes
	 * the activity. The other plays the given URL by type and clears isShowWifi, so later btn_play
	 * taps skip the popup until the next onCreate.
	 */
	private void initPopupMenuShuJu(final String url,final String type) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.activity_updatafloatwuxian, null);
		LinearLayout Layout = (LinearLayout) v.findViewById(R.id.updata);
		// Alpha 150 out of 255 makes the popup background partly see-through.
		Layout.getBackground().setAlpha(150);
		v.findViewById(R.id.shaohougengxin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupIsUpYouXian.dismiss();	
						finish();
					}
				});
		v.findViewById(R.id.lijigengxin).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if("0".equals(type)){
							isMusic = false ;
							progressview.setVisibility(View.VISIBLE);
							playUrl(m_application.getHuiFileURL(url,8));
						}else{
							isMusic = true;
							findViewById(R.id.iv_morenbac).setVisibility(View.VISIBLE);
							progressview.setVisibility(View.VISIBLE);
							playUrl(m_application.getHuiFileURL(url,8));
						}
						isShowWifi = false;
						mPopupIsUpYouXian.dismiss();

					}
				});
		// Sized to the full display in pixels and created focusable, so it takes input while
		// shown.
		mPopupIsUpYouXian = new PopupWindow(v, getResources()
				.getDisplayMetrics().widthPixels, getResources()
				.getDisplayMetrics().heightPixels, true);
		// A background drawable lets the popup react to touches outside it and to the back key,
		// which setOutsideTouchable depends on.
		mPopupIsUpYouXian.setBackgroundDrawable(new BitmapDrawable());
		mPopupIsUpYouXian.setFocusable(true);
		mPopupIsUpYouXian.setOutsideTouchable(true);
		mPopupIsUpYouXian.update();

		mPopupIsUpYouXian.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

	}

}
