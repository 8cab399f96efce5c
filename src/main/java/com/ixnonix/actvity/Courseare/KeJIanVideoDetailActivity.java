/*
 * Shows the detail screen for one courseware item: a video or audio player, the title and summary,
 * like and collect toggles, and a grid of recommended items. onCreate reads the static videoBean
 * set before launch, then initData builds a detail URL and GetVideoDetail requests it; the Volley
 * response goes to mHandler, which replaces videoBean with the parsed bean and fills the views.
 * Playback starts from the play button, or automatically after a recommendation is tapped, and a
 * network check may first show a full-screen popup. A Timer posts once a second to a Handler that
 * updates the seek bar and time text, while the lifecycle callbacks save and restore the position
 * through currentPost and hold a wake lock between onResume and onPause.
 */
package com.ixnonix.actvity.Courseare;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import cc.zuv.lang.StringUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.action.KeJianClassHisAction;
import com.ixnonix.adapter.KeJianRecommentAdapter;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("CutPasteId")
public class KeJIanVideoDetailActivity extends BaseActivity implements OnClickListener {

	private static final int courseware = 5;
	/**
	 * Kept static so the nested listener and handler classes reach the same view; each onCreate
	 * overwrites it through initView.
	 */
	private static VideoView videoView;
	private static SeekBar skbProgress;// 播放进度
	private Button btn_close;
	private ImageView btn_play;
	private View contentview, loadingview;
	private View videoview; // 视频区域
	private View closeView;
	private View adView;
	private View contrView; // 播放控件区域
	private TextView totaltime;
	private ImageView btn_full;
	private TextView txt_title;
	private View progressview;
	/** 视频折叠高度 */
	private int surfaceview_height;
	/** 评论赞收藏 */
	private LinearLayout ll_comment;
	private TextView details_zan, details_shou, details_num_comment;
	private EditText edit_comment;
	private TextView send_comment;
	/**
	 * Filled from videoBean.getCommentSize in initVideData and shown with the suffix 条 when
	 * comments are listed.
	 */
	private String CommentNum;
	private InputMethodManager imm;
	/** 评论实体对象 */
	private static List<BuyCommentBean> mCommentList;
	/** 评论列表 */
	private TextView commentName, commentText, commentTime, details_goodsName,
			details_goodsText;
	private RoundImageView commentImg;
	/** 点赞收藏类 */
	private final int TYPEVIDEO = 5;
	private boolean isPlaying = false;
	/**
	 * Like state as loaded from the server, "0" or "1"; doFinish compares it with comStatusZan to
	 * tell whether the user changed it.
	 */
	private String mZanNum;
	private String mshouNum;
	/**
	 * Must be non-null before this activity starts, since onCreate reads its title first; a
	 * successful detail response replaces it with the parsed bean.
	 */
	public static VideoBean videoBean;

	/** 上下文对象 */
	private MyKidApplication m_application;
	private User m_user;

	/**
	 * Stays 0 when no user is logged in, so the detail URLs then carry uid=0.
	 */
	private long uid;
	private String uname;
	private String uhead;

	private GridView gv_detailsRecommend;
	/** 本类布局填充 */
	private LayoutInflater inflater;

	/**
	 * Rotation is requested by btn_full and the back key through setRequestedOrientation; this
	 * callback then swaps the layout. Landscape hides the header and contentview, sets full-screen
	 * flags, shows the title overlay and stretches the video area to fill the parent; portrait
	 * reverses each step and restores the fixed height.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reads the current resources configuration rather than newConfig; an orientation that is
		// neither landscape nor portrait changes nothing.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			HiddenHead();
			fullScreenChange(true);
			txt_title.setVisibility(View.VISIBLE);
			contentview.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			videoview.setLayoutParams(params);
			videoview.invalidate();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ShowHead();
			fullScreenChange(false);
			txt_title.setVisibility(View.GONE);
			contentview.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, surfaceview_height);
			videoview.setLayoutParams(params);
			videoview.invalidate();
		}
	}

	/**
	 * FLAG_FULLSCREEN is changed in the attributes and applied with setAttributes, while
	 * FLAG_LAYOUT_NO_LIMITS is added or cleared directly; both are toggled together so portrait
	 * gets back the status bar and normal layout bounds.
	 */
	public void fullScreenChange(boolean fullScreen) {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (fullScreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoBean.getTitle();
		// The bean's title is the page title until a detail response arrives; recommendation taps
		// later change it through SetTitle.
		SetBodyView(R.layout.activity_videodetail, videoBean.getTitle(), false);
		// Reset on every open so the no-network prompt can appear again; choosing to play in that
		// popup sets it to false.
		isShowWifi = true;
		SetHeadLeftText("");
		SetOnClickHeadLeft(this);
		powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on; it is acquired in onResume and released in onPause,
        // so the two calls stay paired.
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		surfaceview_height = (int) getResources().getDimension(
				R.dimen.surfaceview_height);
		// initView must run first, because the response handler started by initData uses the views
		// and the adapter assigned there.
		initView();
		initData();
	}

	/**
	 * 初始化视图
	 */
	@SuppressLint("NewApi")
	private void initView() {
		closeView =  findViewById(R.id.closeView);
		contrView = findViewById(R.id.contrView);
		videoview =  findViewById(R.id.videoview);
		adView =  findViewById(R.id.adView);
		progressview = findViewById(R.id.progressview);
		btn_play =  (ImageView) findViewById(R.id.btn_play);
		btn_full =  (ImageView) findViewById(R.id.btn_full);
		btn_close =  (Button) findViewById(R.id.btn_close);
		totaltime =  (TextView) findViewById(R.id.totaltime);
		txt_title =  (TextView) findViewById(R.id.txt_title);
		inflater = getLayoutInflater();
		contentview =  findViewById(R.id.contentview);
		loadingview =  findViewById(R.id.loadingview);
		/** 点赞/收藏相关  **/
		details_zan =  (TextView) findViewById(R.id.details_zan);
		details_shou =  (TextView) findViewById(R.id.details_shou);
		details_goodsName =  (TextView) findViewById(R.id.details_goodsName);
		details_goodsText =  (TextView) findViewById(R.id.details_goodsText);
		/** 评论部分 **/
		edit_comment =  (EditText) findViewById(R.id.edit_comment);
		send_comment =  (TextView) findViewById(R.id.send_comment);
		details_num_comment =  (TextView) findViewById(R.id.details_num_comment);
		// Hides parts of the shared layout that this screen does not use.
		findViewById(R.id.vv_line).setVisibility(View.GONE);
		findViewById(R.id.rl_delete).setVisibility(View.GONE);
		findViewById(R.id.btn_Videos).setOnClickListener(this);
		send_comment.setOnClickListener(this);
		details_zan.setOnClickListener(this);
		details_shou.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		btn_full.setOnClickListener(this);
		adView.setOnClickListener(this);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		ll_comment =  (LinearLayout) findViewById(R.id.ll_comment);
		videoView =  (VideoView) findViewById(R.id.videoView);
		videoView.setOnPreparedListener(new OnPrepared());
		videoView.setOnCompletionListener(new OnCompletion());
		videoView.setOnInfoListener(new OnInfo());
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		// Constructing OnSeekBarChange schedules its one-second timer at once, so progress polling
		// runs from here until onDestroy cancels it.
		mSeekBarChange = new OnSeekBarChange(videoView);
		skbProgress.setOnSeekBarChangeListener(mSeekBarChange);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				surfaceview_height);
		videoview.setLayoutParams(params);
		videoview.invalidate();
		progressview.setVisibility(View.GONE);
		/***
		 * 推荐课件部分
		 */
		gv_detailsRecommend = (GridView) findViewById(R.id.gv_detailsRecommend);
		// mRecommendList is still null here; the adapter gets the real list later through setmList
		// when the detail arrives.
		mRemmentAdapter = new KeJianRecommentAdapter(mRecommendList, this);
		gv_detailsRecommend.setAdapter(mRemmentAdapter);

		findViewById(R.id.botton_edit).setVisibility(View.GONE);
		// The screen starts with the play icon and the cover image shown until playback begins.
		btn_play.setBackgroundResource(R.drawable.play);
		findViewById( R.id.iv_morenbac).setVisibility(View.VISIBLE);
	}

	/** 初始化数据 */
	private void initData() {
		m_application = (MyKidApplication) getApplication();
		// With no user, uid stays 0 and uname and uhead stay null; with a user, missing name or
		// logo become empty strings.
		m_user = m_application.getUser_2();
		if (m_user != null) {
			uid = m_user.getUserId();
			uname = m_user.getUserRealName() == null ? "" : m_user
					.getUserRealName();
			uhead = m_user.getUserLogoURL() == null ? "" : m_user
					.getUserLogoURL();
		}
		ToolImage.getInstance(this).displayImage(
				m_application.getHuiFileURL(videoBean.getPicture(), 0),
				(ImageView) findViewById(R.id.iv_morenbac));
		// The request has the form BASE_URL + detail path +
		// ?id=<id>&sid=<sid>&uid=<uid>&usertype=<type>, the same form mRemmentDetails builds for a
		// tapped recommendation.
		String mUrl = StaticData.BASE_URL
				+ BaseConfig.COURSEWAREDetail_Url + "?id=" + videoBean.getId()
				+ "&sid=" + videoBean.getSid() + "&uid=" + uid + "&usertype="
				+ StaticData.usertype;
		// MINEALBUM_HEADREFRESH is the only message code mHandler acts on; any other code is
		// ignored.
		GetVideoDetail(MINEALBUM_HEADREFRESH, mUrl);
	}

	/**
	 * 初始化数据
	 */
	private void initVideData(VideoBean videoBean) {
		details_goodsName.setText(videoBean.getTitle());
		details_goodsText.setText(videoBean.getSummary());
		txt_title.setText(videoBean.getTitle());
		// comStatusZan and comStatusShouCang start equal to the loaded states and then track each
		// toggle, so doFinish can spot a change.
		CommentNum = videoBean.getCommentSize();
		mZanNum = videoBean.getIsPraised();
		comStatusZan = mZanNum;
		mshouNum = videoBean.getIsCollected();
		comStatusShouCang = mshouNum;
		sendZan = videoBean.getPraise();
		sendShou = videoBean.getCollect();
		// A state other than "0" or "1", including null, leaves the icon as it is.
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

	@Override
	public void onResume() {
		super.onResume();
		// currentPost is above zero only when onPause or onStop saved a position during playback;
		// it is cleared after seeking so a later resume does not jump back again.
		if (videoView != null && currentPost > 0) {
			contrView.setVisibility(View.VISIBLE);
			progressview.setVisibility(View.VISIBLE);
			btn_play.setBackgroundResource(R.drawable.video02);
			videoView.seekTo(currentPost);
			videoView.start();
			currentPost = 0;
		}
		this.wakeLock.acquire();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			// The position in milliseconds is saved only if something was playing; a paused player
			// keeps currentPost as it was.
			currentPost = videoView.getCurrentPosition();
			videoView.pause();
		}
		this.wakeLock.release();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (videoView != null && videoView.isPlaying()) {
			currentPost = videoView.getCurrentPosition();
			videoView.pause();
		}
		// Controls hide and the cover image is reloaded, so the screen shows the picture instead
		// of a stale frame when it returns.
		contrView.setVisibility(View.INVISIBLE);
		findViewById( R.id.iv_morenbac).setVisibility(View.VISIBLE);
		ToolImage.getInstance(this).displayImage(
				m_application.getHuiFileURL(videoBean.getPicture(), 0),
				(ImageView) findViewById(R.id.iv_morenbac));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSeekBarChange != null) {
			// Stops the timer thread so it no longer posts progress messages after the activity is
			// gone.
			mSeekBarChange.mTimer.cancel();
		}
	}

	private class OnPrepared implements OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mediaPlayer) {
			// Runs when the source set by playUrl is ready, so playback begins without another
			// tap, and loops it.
			mediaPlayer.start();
			mediaPlayer.setLooping(true);
		}
	}



	/**
	 * Links the seek bar to the player in both directions: user drags seek the video, and a timer
	 * moves the bar as playback runs.
	 */
	private class OnSeekBarChange implements OnSeekBarChangeListener {
		VideoView videoView;
		int progress;

		public OnSeekBarChange(VideoView videoView) {
			this.videoView = videoView;
			// Field initializers run before the constructor body, so mTimer and mTimerTask already
			// exist when scheduling starts with no delay.
			mTimer.schedule(mTimerTask, 0, 1000);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progressValue,
				boolean fromUser) {
			// Maps the bar position to milliseconds: duration 200000, max 100 and value 25 give
			// 200000*25/100 = 50000. It also runs when the handler calls setProgress, but the seek
			// only happens in onStopTrackingTouch, so timer updates never move playback.
			progress = videoView.getDuration() * progressValue
					/ skbProgress.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			videoView.seekTo(progress);
		}

		private Timer mTimer = new Timer();
		private TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Posts only while playing; the handler was created on the main thread, so the UI
				// update runs there rather than on the timer thread.
				if (videoView.isPlaying()) {
					handleProgress.sendEmptyMessage(0);
				}
			}
		};

		private Handler handleProgress = new Handler() {
			public void handleMessage(Message msg) {
				int position = videoView.getCurrentPosition();
				int duration = videoView.getDuration();
				totaltime.setText(String.format("%s/%s",
						getMusicTime(position), getMusicTime(duration)));
				if (duration > 0) {
					// Scales the position to the bar: max 100, position 30000 and duration 120000
					// give 25; the duration check skips the division before the media is prepared.
					long pos = skbProgress.getMax() * position / duration;
					skbProgress.setProgress((int) pos);
				}
				skbProgress
						.setSecondaryProgress(videoView.getBufferPercentage());
			};
		};
	}

	/**
	 * Turns milliseconds into mm:ss: 125000 becomes 125 s, then "02:05"; minutes do not wrap at an
	 * hour, so 3725000 gives "62:05".
	 */
	private String getMusicTime(int duration) {
		int musicTime = duration / 1000;
		return new StringBuilder()
				.append(String.format("%02d", musicTime / 60)).append(":")
				.append(String.format("%02d", musicTime % 60)).toString();
	}

	private class OnInfo implements OnInfoListener {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// Buffering start shows the spinner and the cover; any other info event hides the
			// spinner and keeps the cover only for audio. Returning false leaves the event
			// unhandled.
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				progressview.setVisibility(View.VISIBLE);
				findViewById( R.id.iv_morenbac).setVisibility(View.VISIBLE);
			} else {
				progressview.setVisibility(View.GONE);
				findViewById( R.id.iv_morenbac).setVisibility(
						isMusic ? View.VISIBLE : View.GONE);
			}
			return false;
		}
	}

	private class OnCompletion implements OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Reloads the last source, so OnPrepared starts it again.
			videoView.setVideoPath(currentPlayUrl);
			videoView.start();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handleContr = new Handler() {
		public void handleMessage(Message msg) {
			if (contrView.getVisibility() == View.VISIBLE) {
				contrView.setVisibility(View.INVISIBLE);
			} else {
				contrView.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Static, so once the popup's play choice sets it to false it stays false until the next
	 * onCreate.
	 */
	public static boolean isShowWifi = true;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_left:
			doFinish();
			break;
		case R.id.btn_Videos:
			// Hands the sid and series name from the detail response to the list screen through
			// static fields; before the response they are empty strings.
			KeJianVideoListActivity.sid = sid_comment;
			KeJianVideoListActivity.strTitle = title_comment;
			Utils.startActivity(KeJIanVideoDetailActivity.this,
					KeJianVideoListActivity.class);
			break;
		case R.id.adView:
			handleContr.sendEmptyMessage(0);
			break;
		case R.id.btn_close:
			doFinish();
			break;
		case R.id.btn_play:
			if (videoView != null) {
				// With the prompt enabled and a failed network check, the popup decides whether to
				// play, and nothing else happens here.
				if (isShowWifi && !Utils.checkNetworkConnection(this)) {
					initPopupMenuShuJu(videoBean.getUrl(),videoBean.getVideoType());
					return;
				}
				// A playing player or a loaded URL means this tap only pauses or resumes;
				// otherwise it is the first play and a source is loaded.
				if (videoView.isPlaying() || !"".equals(currentPlayUrl)) {
					if (videoView.isPlaying()) {
						btn_play.setBackgroundResource(R.drawable.play);
						isPlaying = false;
						videoView.pause();
					} else {
						btn_play.setBackgroundResource(R.drawable.video02);
						videoView.start();
					}
					if (isMusic) {
						findViewById( R.id.iv_morenbac).setVisibility(
								View.VISIBLE);
					} else {
						findViewById( R.id.iv_morenbac).setVisibility(View.GONE);
					}
				} else {
					// Video type "0" is treated as video; any other value as audio, which keeps
					// the cover image visible over the player.
					if ("0".equals(videoBean.getVideoType())) {
						isMusic = false;
						progressview.setVisibility(View.VISIBLE);
						playUrl(m_application.getHuiFileURL(
								videoBean.getUrl(), 1));
					} else {
						isMusic = true;
						findViewById( R.id.iv_morenbac)
								.setVisibility(View.VISIBLE);
						progressview.setVisibility(View.VISIBLE);
						playUrl(m_application.getHuiFileURL(
								videoBean.getUrl(),1));
					}
				}
			}
			break;
		case R.id.btn_full:
			// Only the requested orientation flips here; the layout change follows in
			// onConfigurationChanged.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		case R.id.details_zan:
			GetZan();
			break;
		case R.id.details_shou:
			GetCollect();
			break;
		}
	}

	void doFinish() {
		// When the like or collect state differs from what was loaded, a static flag is set to
		// "SHUAXIN" for other screens to read.
		if (!comStatusZan.equals(mZanNum)
				|| !comStatusShouCang.equals(mshouNum)) {
			ISSHUAXINJIEAINKEJIAN = "SHUAXIN";
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back in landscape rotates to portrait and returns without leaving; in portrait it
			// leaves through doFinish.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return false;
			} else {
				doFinish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private String sid_comment = "";
	private String id_comment = "";
	private String title_comment = "";
	/**
	 * Empty means no source has been loaded yet; btn_play uses this to choose between a first play
	 * and pause or resume.
	 */
	private String currentPlayUrl = "";
	private String comStatusZan = "";
	private String comStatusShouCang = "";
	public boolean isMusic = false;
	public boolean isAutoPlay = false;
	/**
	 * Playback position in milliseconds saved by onPause or onStop and used once by onResume.
	 */
	private int currentPost = 0;
	private OnSeekBarChange mSeekBarChange;
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	public static String ISSHUAXINJIEAINKEJIAN = "";

	/**
	 * Clears isAutoPlay so a later detail response will not start playback on its own. An empty
	 * URL is ignored, and the same URL is reloaded only if it is not playing. Loading toggles the
	 * controls, shows the pause icon, stores the URL, sets the path so OnPrepared starts it, and
	 * records a history entry; exceptions are only printed.
	 */
	public void playUrl(String videoUrl) {
		try {
			isAutoPlay = false;
			if (!"".equals(videoUrl)) {
				if (!currentPlayUrl.equals(videoUrl) || !videoView.isPlaying()) {
					handleContr.sendEmptyMessage(0);
					btn_play.setBackgroundResource(R.drawable.video02);
					currentPlayUrl = videoUrl;
					videoView.setVideoPath(videoUrl);
					initHistory(videoBean.getSid(), uid + "",
							videoBean.getTitle(), videoBean.getId());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 赞 **/
	public void GetZan() {
		// Sends a like toggle for the current item with the user id and type. The parsed result is
		// read as an integer, and 0 flips comStatusZan and the icon; any other code leaves the
		// state unchanged.
		Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL+BaseConfig.COURSEWAR_ZAN_URL + "?oid="
				+ videoBean.getId()+"&uid="+ StaticData.userid+"&usertype="+ StaticData.usertype,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("ZAN_URL-------------",
								"response -> " + response.toString());
						String mResponse = response.toString();
						String strZan = ParseJson.setZan(mResponse);
						if (Integer.parseInt(strZan) == 0) {
							// Set to 1 on each successful like or collect toggle.
							KeJianVideoCollectActivity.flagZan = 1;
							if ("0".equals(comStatusZan)) {
								comStatusZan = "1";
								sendZan = "Zan";
								details_zan
										.setBackgroundResource(R.drawable.img_zan1);
							} else if ("1".equals(comStatusZan)) {
								comStatusZan = "0";
								sendFlag = "Cancel";
								details_zan
										.setBackgroundResource(R.drawable.img_zan);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("ZAN_URL-------------", error.getMessage(), error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}

	/** 收藏 **/
	public void GetCollect() {
		// Same pattern as GetZan for collecting, reusing ParseJson.setZan to read the result code.
		Utf8StringRequest mStringRequest = new Utf8StringRequest(StaticData.BASE_URL+BaseConfig.COURSEWAR_COLLECT_URL + "?oid="
				+ videoBean.getId()+"&uid="+ StaticData.userid+"&usertype="+ StaticData.usertype,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("COLLECT_URL-------------",
								"response -> " + response.toString());
						String mResponse = response.toString();
						String strZan = ParseJson.setZan(mResponse);
						if (Integer.parseInt(strZan) == 0) {
							KeJianVideoCollectActivity.flagZan = 1;
							if ("0".equals(comStatusShouCang)) {
								comStatusShouCang = "1";
								sendShou = "Shou";
								details_shou
										.setBackgroundResource(R.drawable.img_shou1);
							} else if ("1".equals(comStatusShouCang)) {
								comStatusShouCang = "0";
								sendSFlag = "Cancels";
								details_shou
										.setBackgroundResource(R.drawable.img_shou);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("COLLECT_URL-------------", error.getMessage(),
								error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}

	final int MINEALBUM_HEADREFRESH = 0;
	final int MINEALBUM_FOOTREFRESH = 1;
	/**
	 * Start from the praise and collect values of the loaded bean; a successful toggle overwrites
	 * them with marker strings.
	 */
	private String sendZan;
	private String sendShou;
	private String sendFlag;
	private String sendSFlag;

	/**
	 * Shows the loading dialog, then forwards the raw response to mHandler with what set to
	 * iRefreshType.
	 */
	public void GetVideoDetail(final int iRefreshType, String strUrl) {
		BaseConfig.showDialog(this);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("setmListRequest-------------",
								"response -> " + response.toString());
						String mResponse = response.toString();
						Message message = new Message();
						message.what = iRefreshType;
						message.obj = mResponse;
						mHandler.sendMessage(message);
						// The dialog is closed on a response and also in the error listener.
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};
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
				// The loading view hides as soon as any response arrives, even one that fails to
				// parse.
				if (msg.obj != null) {
					loadingview.setVisibility(View.GONE);
					// When parsing succeeds, this replaces the static videoBean with the parsed
					// detail. Later calls, such as the cover reload in onStop, use this new bean.
					VideoBean parsedBean = ParseJson.parseVideoBean(String
							.valueOf(msg.obj));
					// A null parse leaves the previous bean, views and recommendations as they
					// were.
					if (parsedBean != null) {
						videoBean = parsedBean;
						initVideData(videoBean);
						ToolImage.getInstance(KeJIanVideoDetailActivity.this)
								.displayImage(
										m_application.getHuiFileURL(videoBean
												.getPicture(),0),
										(ImageView) findViewById(R.id.iv_morenbac));
						// isAutoPlay is true only after a recommendation tap. Unlike btn_play,
						// this network check ignores isShowWifi, and its break skips the
						// recommendation and id updates below.
						if (isAutoPlay && videoView != null) {
							if (!Utils
									.checkNetworkConnection(KeJIanVideoDetailActivity.this)) {
								initPopupMenuShuJu(videoBean.getUrl(),videoBean.getVideoType());
								break;
							}

							if ("0".equals(videoBean.getVideoType())) {
								isMusic = false;
								progressview.setVisibility(View.VISIBLE);
								playUrl(m_application.getHuiFileURL(
										videoBean.getUrl(),1));
							} else {
								isMusic = true;
								findViewById( R.id.iv_morenbac)
										.setVisibility(View.VISIBLE);
								progressview.setVisibility(View.VISIBLE);
								playUrl(m_application.getHuiFileURL(
										videoBean.getUrl() ,1));
							}
						}
						/**推荐课程*/
						if (videoBean.getRecommendBeans() != null) {
							mRecommendList = videoBean.getRecommendBeans();
							mRemmentAdapter.setmList(mRecommendList);
							mRemmentAdapter.notifyDataSetChanged();
							mRemmentDetails();
						}
						// Kept for btn_Videos, which hands them to the list screen.
						id_comment = videoBean.getId();
						sid_comment = videoBean.getSid();
						title_comment = videoBean.getSname();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/** 初始化评论数据  */
	protected void initData(List<BuyCommentBean> mCList) {
		if (mCommentList == null || mCommentList.size() == 0) {
		} else {
			details_num_comment.setText(CommentNum + "条");
			if (mCommentList.size() == 1) {
				ShowOneComment(mCList, 1);
			} else {
				ShowOneComment(mCList, 2);
			}
		}
	}

	
	/**播放历史*/
	protected void initHistory(String sid, String userid,String title, String hisVid) {
		// ClassHisBean takes its arguments as title, user id, sid and video id, an order different
		// from this method's parameters.
		KeJianClassHisAction.getInstance().updateClassHisBean(
				new ClassHisBean(title, userid, sid, hisVid));
	}

	/** 评论部分显示 */
	private void ShowOneComment(List<BuyCommentBean> mCList, int num) {
		// The comment fields are pointed at each newly inflated row before CommentItemData fills
		// it, so both steps must stay in this order.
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
			/**评论列表项数据*/
			CommentItemData(mCList, i);
		}
	}

	/** 评论列表项数据*/
	private void CommentItemData(List<BuyCommentBean> mList, int pos) {
		BuyCommentBean mBean = mList.get(pos);
		commentName.setText(mBean.getCommentName());
		commentText.setText(mBean.getCommentText());
		commentTime.setText(TimeDifference.friendly_time(mBean.getCdate()));
		String strurl = "";
		if (StringUtils.NotEmpty(mBean.getCommentImg())) {
			strurl = m_application.getFileURL(mBean.getCommentImg(), 1);
		} else {
			// Without an avatar, a built-in drawable URI is used instead of a file URL.
			strurl = "drawable://2130837514";
		}
		ToolImage.getInstance(this).displayImageForGroup(strurl, commentImg);
	}

	private List<BuyRecommendBean> mRecommendList;
	private KeJianRecommentAdapter mRemmentAdapter;

	/** 推荐课件事件  */
	private void mRemmentDetails() {
		gv_detailsRecommend
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long arg3) {
						// The position indexes mRecommendList, the same list handed to the
						// adapter, so both must stay in step.
						BuyRecommendBean mIntentBean = mRecommendList.get(pos);
						String mUrl = StaticData.BASE_URL
								+ BaseConfig.COURSEWAREDetail_Url + "?id="
								+ mIntentBean.getId() + "&sid="
								+ mIntentBean.getSid() + "&uid=" + uid
								+ "&usertype=" + StaticData.usertype;
						contrView.setVisibility(View.INVISIBLE);
						findViewById( R.id.iv_morenbac).setVisibility(
								View.VISIBLE);
						ToolImage.getInstance(KeJIanVideoDetailActivity.this)
								.displayImage(
										m_application.getHuiFileURL(
												mIntentBean.getPicture(), 0),
										(ImageView) findViewById(R.id.iv_morenbac));
						if (videoView != null && videoView.isPlaying()) {
							videoView.pause();
						}
						// Set after pausing so the coming response plays the new item at once;
						// playUrl clears it again.
						isAutoPlay = true;
						SetTitle(mIntentBean.getTitle());
						GetVideoDetail(MINEALBUM_HEADREFRESH, mUrl);
					}
				});
	}

	public PopupWindow mPopupIsUpYouXian;

	/**
	 * Builds a full-screen focusable popup with two choices: one dismisses it and closes the
	 * activity, and the other plays the given URL by type and turns off further prompts.
	 */
	private void initPopupMenuShuJu(final String url,final String type) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.activity_updatafloatwuxian, null);
		LinearLayout Layout = (LinearLayout) v.findViewById(R.id.updata);
		// An alpha of 150 out of 255 leaves the popup background partly transparent.
		Layout.getBackground().setAlpha(150);
		v.findViewById(R.id.shaohougengxin).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupIsUpYouXian.dismiss();
						finish();
					}
				});

		v.findViewById(R.id.lijigengxin).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						if ("0".equals(type)) {
							isMusic = false;
							progressview.setVisibility(View.VISIBLE);
							playUrl(m_application.getHuiFileURL(
									url,
									1));
						} else {
							isMusic = true;
							findViewById( R.id.iv_morenbac)
									.setVisibility(View.VISIBLE);
							progressview.setVisibility(View.VISIBLE);
							playUrl(m_application.getHuiFileURL(
									url,
									1));
						}
						// After the user agrees to play, btn_play skips the network prompt for the
						// rest of this session.
						isShowWifi = false;
						mPopupIsUpYouXian.dismiss();
					}
				});

		// The popup is sized to the full display width and height and is focusable, so it covers
		// the screen and takes input.
		mPopupIsUpYouXian = new PopupWindow(v,
				getResources().getDisplayMetrics().widthPixels, getResources()
						.getDisplayMetrics().heightPixels, true);
		mPopupIsUpYouXian.setBackgroundDrawable(new BitmapDrawable());
		mPopupIsUpYouXian.setFocusable(true);
		mPopupIsUpYouXian.setOutsideTouchable(true);
		mPopupIsUpYouXian.update();
		mPopupIsUpYouXian.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
	}
}
