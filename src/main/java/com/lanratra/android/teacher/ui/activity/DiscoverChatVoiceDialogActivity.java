/*
 * A bottom-docked dialog activity that records a voice message while the user holds a finger on
 * the speak icon. A touch down inside that icon starts an AudioRecordHandler on its own thread,
 * writing to a path from the application. A second thread keeps posting the elapsed time to the
 * handler for display. Releasing the touch stops recording and then does one of three things: it
 * deletes the file if the finger is over the cancel icon, deletes it if the recording ran under
 * 2000 ms, or otherwise returns the path and duration. The fields isRecording, elapsedTime,
 * fileName and record are shared by the UI thread, the timer thread and the recording callback.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.hardware.speex.handler.AudioRecordHandler;
import cc.zuv.android.wspace.hardware.speex.handler.SpeexCallback;

import com.ixnonix.R;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.DateUtil;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoverChatVoiceDialogActivity extends UViewRenderActivity implements MyKidConfig
{
	private final static Logger				logger			= LoggerFactory.getLogger(DiscoverChatVoiceDialogActivity.class);

	private MyKidApplication				m_application;
	/**
	 * Only the keyboard icon is routed; clicks from any other view id fall through and do nothing.
	 */
	private View.OnClickListener	listener		= new View.OnClickListener() {
														@Override
														public void onClick(View v)
														{
															switch (v.getId())
															{
																case R.id.iv_keyboard:
																	proc_keyboard();
																	break;
																default:
																	break;
															}
														}
													};

	private ImageView				iv_keyboard;
	private ImageView				iv_speak;
	private ImageView				iv_cancle;
	private TextView				tv_time;
	private TextView				tv_cancle_tip;

	/**
	 * Set true by a touch down inside the speak icon and cleared on release or at the limit; the
	 * timer thread loops on it and ACTION_UP returns early while it is false.
	 */
	private boolean					isRecording		= false;
	/**
	 * Written by the timer thread and read on release to choose between discarding (under 2000 ms)
	 * and sending.
	 */
	private long					elapsedTime		= 0;
	/**
	 * Path of the current recording, reused for the result extra and for deleting the file.
	 */
	private String					fileName		= "";
	private AudioRecordHandler		record			= null;

	private final int				MSG_WHAT_UPDATETIME	= 1;

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the activity, so tv_time
	 * is updated there rather than on the timer thread.
	 */
	private Handler					handler			= new Handler()
													{
														public void handleMessage(Message msg)
														{
															switch (msg.what)
															{
																case MSG_WHAT_UPDATETIME:
																	String time = (String) msg.obj;
																	tv_time.setText(time);
																	break;

																// recording reached the time limit
																case 3:
																	Toast.makeText(DiscoverChatVoiceDialogActivity.this, "超过最大语音时长，自动发送语音", Toast.LENGTH_SHORT).show();
																	break;

																default:
																	break;
															}
														}
													};

	/**
	 * Passed to each new AudioRecordHandler; recordTimerLimit ends the session when the recording
	 * limit is reached.
	 */
	private SpeexCallback			callback		= new SpeexCallback() {
														@Override
														public void recordTimerLimit()
														{
															logger.info("recordTimerLimit");
															// Stops the recorder only if it is still running,
															// then drops the reference so a later ACTION_UP
															// skips recordStop.
															if (record.isRecording())
															{
																record.setRecording(false);
																record = null;
															}
															isRecording = false;
															Intent intent = new Intent();
															intent.putExtra("fileName", fileName);
															intent.putExtra("isSuccess", true);
															// The duration reported here is a fixed 60000 rather
															// than the measured elapsedTime.
															intent.putExtra("recordTime", 60000L);
															// The result code and extras are the same as a
															// normal send, so the caller handles both cases
															// alike.
															setResult(RESULT_FIRST_USER, intent);
															handler.sendEmptyMessage(3);
															finish();
														}

														@Override
														public void playOverStop()
														{
															logger.info("playOverStop");
														}
													};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setGravity(Gravity.BOTTOM);

		setContentView(R.layout.dialog_chat_voice);

		initView();

		m_application = (MyKidApplication) getApplication();
	}

	private void initView()
	{
		iv_keyboard = (ImageView) findViewById(R.id.iv_keyboard);
		iv_speak = (ImageView) findViewById(R.id.iv_speak);
		// Both cancel fields are hit-tested in onTouchEvent; iv_cancle supplies the bounds for the
		// cancel area.
		iv_cancle = (ImageView) findViewById(R.id.tv_cancle);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_cancle_tip = (TextView) findViewById(R.id.tv_cancle_tip);

		iv_keyboard.setOnClickListener(listener);
		// Each listener calls performClick and returns false, so the listener itself never
		// consumes the touch.
		iv_speak.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				v.performClick();
				return false;
			}
		});
		iv_cancle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				v.performClick();
				return false;
			}
		});
	}

	/**
	 * Closes with RESULT_FIRST_USER but no Intent data, so the caller gets the same code as a
	 * send, only without extras.
	 */
	private void proc_keyboard()
	{
		setResult(RESULT_FIRST_USER);
		finish();
	}

	/**
	 * The recording flag is set before the handler's run starts on a fresh thread.
	 */
	public void recordStart(AudioRecordHandler record, String fileName)
	{
		record.setRecording(true);
		new Thread(record).start();
	}

	/**
	 * Clears the recording flag only; it does not wait for the recording thread to end.
	 */
	public void recordStop(AudioRecordHandler record)
	{
		record.setRecording(false);
	}

	/**
	 * Once the window is attached, the decor view has LayoutParams; they are rewritten to full
	 * width and wrap height, anchored bottom-left.
	 */
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		View view = this.getWindow().getDecorView();
		WindowManager.LayoutParams lp = (LayoutParams) view.getLayoutParams();
		lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		this.getWindowManager().updateViewLayout(view, lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Coordinates are compared with each view's window location and size, with inclusive
		// bounds. For example, a speak icon at (100,800) sized 120x120 accepts x in 100..220 and y
		// in 800..920.
		float curr_x = event.getX();
		float curr_y = event.getY();

		int[] iv_speak_loac = new int[2];
		iv_speak.getLocationInWindow(iv_speak_loac);
		int speak_x = iv_speak_loac[0];
		int speak_y = iv_speak_loac[1];
		int speak_w = iv_speak.getWidth();
		int speak_h = iv_speak.getHeight();

		int[] tv_cancle_loac = new int[2];
		iv_cancle.getLocationInWindow(tv_cancle_loac);
		int cancle_x = tv_cancle_loac[0];
		int cancle_y = tv_cancle_loac[1];
		int cancle_w = iv_cancle.getWidth();
		int cancle_h = iv_cancle.getHeight();

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// A touch down outside the speak icon starts nothing.
			if (curr_x >= speak_x && curr_x <= speak_x + speak_w && curr_y >= speak_y && curr_y <= speak_y + speak_h)
			{
				// 开始录音
				isRecording = true;

				fileName = m_application.getUserAudioFilePath(); // 获取文件路径
				// Each press creates a new recorder, with 60 as its limit argument and the shared
				// callback.
				record = new AudioRecordHandler(fileName, 60, callback);
				recordStart(record, fileName);

				iv_cancle.setVisibility(View.VISIBLE);
				tv_time.setVisibility(View.VISIBLE);

				// The start time is captured here; the timer thread measures elapsedTime from it.
				final long startTime = System.currentTimeMillis();
				new Thread(new Runnable() {
					@Override
					public void run()
					{
						// Loops until a release or the limit clears isRecording. Each pass
						// recomputes elapsedTime and posts it as mm:ss text under
						// MSG_WHAT_UPDATETIME.
						while (isRecording)
						{
							elapsedTime = System.currentTimeMillis() - startTime;

							Message msg = new Message();
							msg.what = MSG_WHAT_UPDATETIME;
							msg.obj = DateUtil.formateDate(elapsedTime, "mm:ss");
							DiscoverChatVoiceDialogActivity.this.handler.sendMessage(msg);
						}
					}
				}).start();
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// While the finger moves over the cancel area the tip is shown; leaving the area hides
			// and clears it.
			if (curr_x >= cancle_x && curr_x <= cancle_x + cancle_w && curr_y >= cancle_y && curr_y <= cancle_y + cancle_h)
			{
				tv_cancle_tip.setVisibility(View.VISIBLE);
				tv_cancle_tip.setText(R.string.discover_speak_cancle);
			}
			else
			{
				tv_cancle_tip.setVisibility(View.GONE);
				tv_cancle_tip.setText("");
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// A release with no recording in progress has nothing to stop, discard or send.
			if (!isRecording)
			{
				return super.onTouchEvent(event);
			}
			// record is already null if the limit callback ran first.
			if (record != null)
			{
				recordStop(record);
				record = null;
			}
			// Clearing the flag ends the timer thread's loop.
			isRecording = false;
			logger.info("一共录音了" + elapsedTime + "毫秒");

			tv_time.setText("");
			tv_time.setVisibility(View.GONE);
			tv_cancle_tip.setText("");
			tv_cancle_tip.setVisibility(View.GONE);
			iv_cancle.setVisibility(View.GONE);

			// A release over the cancel area discards the recording, whatever its length.
			if (curr_x >= cancle_x && curr_x <= cancle_x + cancle_w && curr_y >= cancle_y && curr_y <= cancle_y + cancle_h)
			{
				Toast.makeText(this, "取消了消息发送", Toast.LENGTH_SHORT).show();
				File file = new File(fileName);
				if (file.exists())
				{
					file.delete();
					logger.info("删除了文件:" + fileName);
				}
			}
			else
			{
				// For example, a 1500 ms recording is deleted, while a 2500 ms one is returned
				// with recordTime 2500.
				if (elapsedTime < 2000)
				{
					Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
					File file = new File(fileName);
					if (file.exists())
					{
						file.delete();
						logger.info("删除了文件:" + fileName);
					}
				}
				else
				{
					Intent intent = new Intent();
					intent.putExtra("fileName", fileName);
					intent.putExtra("isSuccess", true);
					intent.putExtra("recordTime", elapsedTime);
					setResult(RESULT_FIRST_USER, intent);
					finish();
				}
			}
		}

		// Every action still passes through to the superclass.
		return super.onTouchEvent(event);
	}

	/**
	 * These base-class hooks are left empty; this activity builds its view in onCreate and
	 * initView instead.
	 */
	@Override
	public void prev(Bundle savedInstanceState)
	{
	}

	@Override
	public void find()
	{
	}

	@Override
	public void rend()
	{
	}

	@Override
	public void bind()
	{
	}

	@Override
	public void post()
	{
	}

	@Override
	public void destroy()
	{
	}

}
