/*
 * Asks for a verification code sent to the phone number passed in the "phonenumber" extra. The
 * button is enabled only when the field has text. Tapping it starts a 60-second countdown: a Timer
 * thread decrements the shared time field and posts each value to a main-thread Handler, which
 * writes it into the second hint. While the countdown runs, the determine flag stops the text
 * watcher from re-enabling the button. When the count reaches zero, the Handler clears that block
 * and re-checks the input.
 */
package com.lanratra.android.teacher.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonix.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码输入界面
 * 
 */
public class ProfileEnterVerificationCodeActivity extends UBaseActivity {
	private Context context = this;
	private TextView tv_evc_hint1;// 上半段文案
	private TextView tv_evc_hint2;// 下半段文案
	private EditText et_evc_verificationcode;// 输入框
	private Button bt_evc_determine;// 下一步按钮

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_enterverificationcode);
		setCenterTitle(R.string.enterverificationcode);
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
	}

	@Override
	public void find() {
		tv_evc_hint1 = (TextView) findViewById(R.id.tv_evc_hint1);
		tv_evc_hint2 = (TextView) findViewById(R.id.tv_evc_hint2);
		et_evc_verificationcode = (EditText) findViewById(R.id.et_evc_verificationcode);
		bt_evc_determine = (Button) findViewById(R.id.bt_evc_determine);
	}

	@Override
	public void bind() {
		// 监听输入框文字内容
		CPTextWatcher watch = new CPTextWatcher();
		et_evc_verificationcode.addTextChangedListener(watch);
		bt_evc_determine.setOnClickListener(listener);
	}

	@Override
	public void rend() {
		bt_evc_determine.setClickable(false);
		tv_evc_hint1
				.setText(getString(R.string.enterverificationcode_send) + getIntent().getStringExtra("phonenumber"));
		tv_evc_hint2.setText(getString(R.string.enterverificationcode_resend));
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
				ProfileEnterVerificationCodeActivity.this.finish();
				break;
			case R.id.bt_evc_determine:// 点击验证码重发
				// time is reset before the timer starts, so every tap counts down from 60.
				time = 60;
				determine();
				Toast.makeText(context, "验证", Toast.LENGTH_SHORT).show();
				// With determine false, afterTextChanged skips listeningInputState, so typing
				// cannot re-enable the button until MESSAGEFALSE arrives.
				determine = false;
				bt_evc_determine.setClickable(determine);
				bt_evc_determine.setBackgroundResource(R.drawable.bg_btn_style_standard_red_disable);
				break;
			}
		}
	};

	/**
	 * Message codes that tell the Handler apart a countdown tick from the end of the countdown.
	 */
	private static final int MESSAGETURE = 0x333;
	private static final int MESSAGEFALSE = 0x444;

	int time = 60;
	private boolean determine = true;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETURE:
				// determine is forced false on every tick, so it stays blocked for the whole
				// countdown.
				determine = false;
				// msg.obj holds the boxed value the timer thread just wrote, so the main thread
				// displays exactly the count that was posted.
				time = (Integer) msg.obj;
				tv_evc_hint2.setText(getString(R.string.enterverificationcode_resend) + " (" + time + ")");
				break;
			case MESSAGEFALSE:
				// Clearing the block and calling listeningInputState enables the button again only
				// if the field still has text.
				determine = true;
				listeningInputState();
				break;
			}
		}
	};

	/**
	 * 定时器
	 */
	private void determine() {
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Traced: starting at 60, the first 60 runs post 59 down to 0, and the 61st run
				// sees 0, posts MESSAGEFALSE and cancels. At one run per second that is about 60
				// seconds.
				if (time > 0) {
					time -= 1;
					handler.obtainMessage(MESSAGETURE, time).sendToTarget();
				} else {
					handler.obtainMessage(MESSAGEFALSE).sendToTarget();
					// 倒计时结束后停止定时器
					timer.cancel();
				}
			}
		};
		// A delay of 0 makes the first tick run at once, then every 1000 ms on the Timer's own
		// thread, which is why UI work goes through the Handler.
		timer.scheduleAtFixedRate(timerTask, 0, 1000);
	}

	class CPTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			if (determine) {
				listeningInputState();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// The button is disabled before each edit and re-enabled afterwards only when
			// determine is true and the field is non-empty.
			bt_evc_determine.setClickable(false);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	/**
	 * 监听输入框状态
	 */
	private void listeningInputState() {
		if (!TextUtils.isEmpty(et_evc_verificationcode.getText())) {
			bt_evc_determine.setClickable(true);
			bt_evc_determine.setBackgroundResource(R.drawable.bg_btn_style_standard_red_normal);
		} else {
			bt_evc_determine.setClickable(false);
			bt_evc_determine.setBackgroundResource(R.drawable.bg_btn_style_standard_red_disable);
		}
	}
}
