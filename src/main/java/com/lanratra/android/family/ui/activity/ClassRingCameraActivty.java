/*
 * Runs a ZuvCamera preview with zoom and light controls. Perform shoots and swaps in the save or
 * retake panel, and save hands the frame to onSaveBitmap. onSaveBitmap compresses it on a worker
 * thread and sends the path through mHandler to onPictureSaved on the UI thread. rend creates the
 * camera, which onResume, onPause and every listener then use.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import cc.zuv.android.wspace.hardware.camera.ZuvCamera;

import com.ixnonix.R;
import com.ixnonix.actvity.CheapBuy.AddBaskBabyActivity;
import com.lanratra.android.common.ui.utility.ImageUtils;
import com.lanratra.android.family.application.MyKidApplication;

/**
 * Camera screen of the class-ring album. A saved shot joins the chosen images and the compose
 * screen opens: the baby-show one when FLAGSEBDBABY is 1, the class-ring one otherwise. Leaving
 * answers 2169, so the album skips its rescan.
 */
public class ClassRingCameraActivty extends UBaseActivity {

	/**
	 * Public and static, so it is set from outside and keeps its value across screens until
	 * changed; only the value 1 picks the baby-show compose screen.
	 */
	public static int FLAGSEBDBABY = 0;

	/**
	 * Sent back as the result code on cancel, on back and after a saved shot.
	 */
	private static final int RESULT_CAMERA = 2169;

	private MyKidApplication m_application;
	private ZuvCamera zuvcamera;
	private SurfaceView mSurfaceView;
	private SeekBar mZoomBar;
	private ToggleButton mLightBtn;
	private RelativeLayout rl_camera_before, rl_camera_after;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.camera_perform:
				// Switches to the after-shot panel before the capture starts.
				rendUI(false);
				zuvcamera.takepicture();
				break;
			case R.id.camera_save:
				// The progress indicator stays shown until onSaveBitmap hides it.
				showProgress(true);
				zuvcamera.save();
				break;
			case R.id.camera_retalk:
				// Restarts the preview and brings back the capture controls.
				zuvcamera.restart();
				rendUI(true);
				break;
			case R.id.camera_cancel:
				setResult(RESULT_CAMERA);
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Takes the saved file's path from the compress thread back to the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onPictureSaved((String) msg.obj);
		}
	};

	private ZuvCamera.ZuvCameraListener cameralistener = new ZuvCamera.ZuvCameraListener() {
		@Override
		public void onSetMaxZoom(int maxzoom) {
			mZoomBar.setMax(maxzoom);
		}

		@Override
		public boolean onSaveBitmap(final Bitmap bitmap) {
			// Compression runs off the UI thread; the bitmap is final so the thread can reach it.
			new Thread() {
				public void run() {
					String imgurl = m_application.getUserImageFilePath();
					// Fits the shot inside 1280 by 720 either way round and under 240 * 1024 =
					// 245760 bytes; on failure no message is sent and the screen stays open.
					if (ImageUtils.compress(bitmap, imgurl, 1280f, 720f, 240 * 1024)) {
						mHandler.obtainMessage(0, imgurl).sendToTarget();
					}
				}
			}.start();
			// Runs as soon as the thread starts, not when compression ends.
			showProgress(false);
			return true;
		}

		@Override
		public int getRatation() {
			// Returns the display's current rotation constant, read on each call.
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			return wm.getDefaultDisplay().getRotation();
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		init(R.layout.activity_classringcamera);
		m_application = (MyKidApplication) getApplication();
	}

	@Override
	public void find() {
		mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);
		mZoomBar = (SeekBar) findViewById(R.id.seekbar_zoom);
		mLightBtn = (ToggleButton) findViewById(R.id.camera_light);
		rl_camera_before = (RelativeLayout) findViewById(R.id.rl_camera_before);
		rl_camera_after = (RelativeLayout) findViewById(R.id.rl_camera_after);
		// The profile camera's sound button has no use here.
		findViewById(R.id.camera_duck).setVisibility(View.GONE);
	}

	@Override
	public void bind() {
		findViewById(R.id.camera_perform).setOnClickListener(listener);
		findViewById(R.id.camera_save).setOnClickListener(listener);
		findViewById(R.id.camera_retalk).setOnClickListener(listener);
		findViewById(R.id.camera_cancel).setOnClickListener(listener);
		mZoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress maps directly to the camera's zoom step, within the maximum set in
				// onSetMaxZoom.
				zuvcamera.zoom(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		mLightBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				zuvcamera.light(isChecked);
			}
		});
	}

	@Override
	public void rend() {
		// The camera is created here; onResume, onPause and the listeners use zuvcamera, so they
		// depend on rend having run first.
		zuvcamera = new ZuvCamera(this, cameralistener);
		// The same box as the compress call in onSaveBitmap.
		zuvcamera.setSize(1280, 720);
		zuvcamera.setQuality(100);
		zuvcamera.setContinueMode(false);
		zuvcamera.setBackCamera();
		zuvcamera.rendView(mSurfaceView);
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		zuvcamera.EnableOrientation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen resets it to the capture controls.
		rendUI(true);
		zuvcamera.DisableOrientation();
	}

	/**
	 * True shows the capture controls and hides the save and retake panel; false does the reverse.
	 */
	private void rendUI(boolean isBefore) {
		rl_camera_after.setVisibility(isBefore ? View.GONE : View.VISIBLE);
		rl_camera_before.setVisibility(isBefore ? View.VISIBLE : View.GONE);
	}

	/**
	 * The shot is written to a file of the user: it joins the chosen images and goes to the
	 * compose screen.
	 */
	protected void onPictureSaved(String path) {
		// Registered so the system album lists the shot too.
		MediaScannerConnection.scanFile(this, new String[] { path }, new String[] { "image/jpeg" }, null);
		m_application.addSysImg(path);
		Intent intent = new Intent(this, FLAGSEBDBABY == 1 ? AddBaskBabyActivity.class : ClassRingPostingActivity.class);
		// With CLEAR_TOP, a compose screen already in the task has the screens above it closed,
		// instead of a second one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// The result code is set before finish so the album receives it.
		setResult(RESULT_CAMERA);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware camera key shoots like the perform button, and the key event is consumed.
		if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			rendUI(false);
			zuvcamera.takepicture();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only sets the result; the default handling still closes the screen.
			setResult(RESULT_CAMERA);
		}
		return super.onKeyDown(keyCode, event);
	}
}
