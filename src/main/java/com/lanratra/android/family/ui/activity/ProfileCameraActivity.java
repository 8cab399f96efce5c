/*
 * Full-screen camera screen that takes a profile picture and hands the saved file to
 * ProfileCutPicturesActivity. rend builds a ZuvCamera that previews into mSurfaceView, so find
 * must have run first. Taking a picture switches to the after panel, and save has the camera call
 * onSaveBitmap. That callback compresses the bitmap on a worker thread and posts the path to
 * mHandler. A MediaScannerNotifier then scans the file and opens the cut screen with the extras
 * this screen was started with. Cancel and the back key end with result code 2169.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import cc.zuv.android.wspace.hardware.camera.ZuvCamera;
import cc.zuv.android.wspace.hardware.player.ZuvAudioPlayer;

import com.ixnonix.R;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.ui.utility.ImageUtils;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileCameraActivity extends UBaseActivity implements
		MyKidConfig, IConfig {

	private static final Logger logger = LoggerFactory
			.getLogger(ProfileCameraActivity.class);

	/**
	 * rendUI shows exactly one of these two panels: the before panel for true, the after panel for
	 * false.
	 */
	private RelativeLayout rl_camera_before, rl_camera_after;
	private MyKidApplication application;
	/**
	 * Null until rend creates it. onResume and onPause check for null, but the click, zoom, light
	 * and key handlers do not.
	 */
	private ZuvCamera zuvcamera;
	/* Surface View组件 */
	private SurfaceView mSurfaceView = null;

	/* SeekBar zoom组件 */
	private SeekBar mZoomBar = null;

	private ToggleButton mLightBtn = null;
	/* 功能按钮组件 */
	private Button mPerformBtn = null;

	/* 功能按钮组件 */
	private Button mCancelBtn = null;

	/* 保存按钮组件 */
	private Button mSaveBtn = null;
	
	
	private Button mRetalk = null;
	private Button mDuck = null;
	/**
	 * Both values are read from the launching intent in rend and passed on unchanged to the cut
	 * screen. getStringExtra gives null when the extra is absent, which replaces this empty
	 * default.
	 */
	private String mylogoid = "";
	private int localimageType = 0;

	/**
	 * Used as the message code when posting a saved path. handleMessage does not check it, so any
	 * message sent to mHandler is treated as an image path.
	 */
	private static final int USE_PICTURE = 368;
	
	private ZuvAudioPlayer player;

	/* 按钮单击事件监听器 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// 拍照
			case R.id.camera_perform:
				// The UI switches to the after panel before capture; retake and onPause switch it
				// back.
				rendUI(false);
				zuvcamera.takepicture();

				break;
			// 保存
			case R.id.camera_save:
				// This progress indicator is hidden at the start of onSaveBitmap, before
				// compression has finished.
				showProgress(true);
				zuvcamera.save();
				break;
			// 重来
			case R.id.camera_retalk:
				// The camera is restarted first, then the capture controls are shown again.
				zuvcamera.restart();
				rendUI(true);
				break;
			// 嘎嘎
			case R.id.camera_duck:
				// A failed prepare is only printed, and start is still called on the player.
				try {
					player.prepare(getAssets(), "duck.wav");
				} catch (Exception e) {
					e.printStackTrace();
				}
				player.start();
				break;
			// 取消
			case R.id.camera_cancel:
				Intent intent2 = new Intent();
				// Same result code and empty intent as the back key, so the caller sees both exits
				// alike.
				setResult(2169, intent2);
				finish();
				break;

			}
		}

	};

	/* SeekBar滑动事件监听器 */
	SeekBar.OnSeekBarChangeListener seekbarlistener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// progress runs from 0 to the maximum set in onSetMaxZoom.
			zuvcamera.zoom(progress);
		}
	};
	
	
	CompoundButton.OnCheckedChangeListener lightlistener=new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The button already holds isChecked here, so this setChecked does not fire the
				// listener again.
				mLightBtn.setChecked(isChecked);
				zuvcamera.light(isChecked);
			}
	}; 
	
	

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity. The
	 * worker thread in onSaveBitmap can therefore hand the path over, and the scanner is started
	 * from here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String imageurl = (String) msg.obj;

			// 注册一个img，否则相册和文件管理近不更新
			new MediaScannerNotifier(imageurl);
		}
	};

	/**
	 * Each instance handles one path: it connects when constructed, scans once connected, and on
	 * completion disconnects and opens the cut screen.
	 */
	public class MediaScannerNotifier implements
			MediaScannerConnection.MediaScannerConnectionClient {
		String imageurl;
		MediaScannerConnection mediaScannerConnection;

		MediaScannerNotifier(String imageurl) {
			this.imageurl = imageurl;
			mediaScannerConnection = new MediaScannerConnection(
					ProfileCameraActivity.this, this);
			mediaScannerConnection.connect();
		}

		public void onMediaScannerConnected() {
			mediaScannerConnection.scanFile(imageurl, "image/jpg");
		}

		public void onScanCompleted(String path, Uri uri) {
			mediaScannerConnection.disconnect();
			
			Intent intent1 = new Intent(ProfileCameraActivity.this,
					ProfileCutPicturesActivity.class);
			intent1.putExtra("mylogoid", mylogoid);
			intent1.putExtra("localimageType", localimageType);

			intent1.putExtra("localimageUrl", imageurl);
			ProfileCameraActivity.this.startActivity(intent1);
			// The camera screen is finished, so back from the cut screen does not return here.
			finish();
		}
	}
	
	
	ZuvCamera.ZuvCameraListener cameralistener=new ZuvCamera.ZuvCameraListener() {
		
		@Override
		public void onSetMaxZoom(int maxzoom) {
			mZoomBar.setMax(maxzoom);
		}
		
		@Override
		public boolean onSaveBitmap(final Bitmap bitmap) {
			
			// The indicator is hidden at once, even though compression continues on the thread
			// below.
			showProgress(false);
			
			new Thread()
			{
				public void run()
				{
					// 获得流文件地址
					String imgurl=application.getUserImageFilePath();
					 // When compress returns false, no message is posted, so no scan runs and the
					 // cut screen never opens. 240*1024 is 245760.
					 if(ImageUtils.compress(bitmap,imgurl,1280f,720f,240*1024))
					 {
						 // 通知线程更新
						 mHandler.obtainMessage(USE_PICTURE,imgurl).sendToTarget();
					 }
				}
			}.start();
			
			return true;
		}
		
		@Override
		public int getRatation() {
			
			WindowManager	wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// Read again on every call, so the value follows the current display rotation.
			return wm.getDefaultDisplay().getRotation();
		}

	};
	
	
	/**
	 * Every callback is empty; the player is used only to play the sound.
	 */
	ZuvAudioPlayer.Listener addiolistener=new ZuvAudioPlayer.Listener() {
		
		@Override
		public void onStop() {}
		
		@Override
		public void onStart() {}
		
		@Override
		public void onResume() {}
		
		@Override
		public void onPrepared() {}
		
		@Override
		public void onPause() {}
		
		@Override
		public void onErrored() {}
		
		@Override
		public void onCompleted() {}
	};


	@Override
	public void prev(Bundle savedInstanceState) {

		super.prev(savedInstanceState);

		// 全屏设置，隐藏窗口所有装饰
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);// 窗口格式设为半透明

		init(R.layout.activity_classringcamera);
		
		application=(MyKidApplication) getApplication();
	}

	@Override
	public void destroy() {

	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(zuvcamera!=null)
		{
			logger.info("onResume : enable");
			// Orientation tracking runs only while the activity is resumed and is turned off again
			// in onPause.
			zuvcamera.EnableOrientation();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
	     // After the activity comes back to the foreground, the capture panel is shown rather than
	     // the review panel.
	     rendUI(true);
		 
		if(zuvcamera!=null)
		{
			logger.info("onResume : disable");
			zuvcamera.DisableOrientation();
		}
	}

	@Override
	public void find() {
		mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);
		mZoomBar = (SeekBar) findViewById(R.id.seekbar_zoom);
		mPerformBtn = (Button) findViewById(R.id.camera_perform);
		mCancelBtn = (Button) findViewById(R.id.camera_cancel);
		mSaveBtn = (Button) findViewById(R.id.camera_save);
		mRetalk = (Button) findViewById(R.id.camera_retalk);
		mDuck = (Button) findViewById(R.id.camera_duck);
		mLightBtn = (ToggleButton) findViewById(R.id.camera_light);
		rl_camera_before =(RelativeLayout)findViewById(R.id.rl_camera_before);
		rl_camera_after =(RelativeLayout)findViewById(R.id.rl_camera_after);
	}

	@Override
	public void bind() {
		mSurfaceView.setOnClickListener(listener);
		mPerformBtn.setOnClickListener(listener);
		mCancelBtn.setOnClickListener(listener);
		mSaveBtn.setOnClickListener(listener);
		mRetalk.setOnClickListener(listener);
		mDuck.setOnClickListener(listener);
		mZoomBar.setOnSeekBarChangeListener(seekbarlistener);
		mLightBtn.setOnCheckedChangeListener(lightlistener);
	}

	@Override
	public void rend() {
		
		this.mylogoid = getIntent().getStringExtra("mylogoid");
		this.localimageType = getIntent().getIntExtra("localimageType", 0);
		
		this.player=new ZuvAudioPlayer(addiolistener);
		

		// 根据屏幕尺寸设置SurfaceView大小，底部预留90像素
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
		lp.width = width;
		// 90 pixels are kept free at the bottom: on a 1920-pixel-high display the preview is 1830
		// high.
		lp.height = height - 90;
		mSurfaceView.setLayoutParams(lp);

		// Size, quality, single-shot mode and the back camera are set before rendView attaches the
		// preview surface.
		zuvcamera = new ZuvCamera(ProfileCameraActivity.this,cameralistener);
		zuvcamera.setSize(1280, 720);
		zuvcamera.setQuality(100);
		zuvcamera.setContinueMode(false);
		zuvcamera.setBackCamera();
		zuvcamera.rendView(mSurfaceView);
	}

	@Override
	public void post() {

	}
	
	
	public void rendUI(boolean isBefore){
		
		rl_camera_after.setVisibility(isBefore?View.GONE:View.VISIBLE);
		rl_camera_before.setVisibility(isBefore?View.VISIBLE:View.GONE);
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			// The camera key takes a picture without switching panels and consumes the event.
			zuvcamera.takepicture();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After setting the result and finishing, the event still goes on to the default
			// handling.
			Intent intent2 = new Intent();
			setResult(2169, intent2);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
