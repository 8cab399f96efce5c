/*
 * Asks for a verification code sent to the number in the "phonenumber" extra. Tapping confirm
 * shows a toast, disables the button and starts a 60-second countdown on a Timer thread. Each tick
 * goes through the handler to the UI thread, which updates the resend hint, and the end message
 * lets typing enable the button again. The determine flag, shared by the listener, the handler and
 * the text watcher, keeps the button disabled while the countdown runs.
 */
package com.lanratra.android.family.ui.activity;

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

public class ProfileEnterVerificationCodeActivity extends UBaseActivity {

	/**
	 * Handler message codes: one tick carrying the seconds left, and the end of the countdown.
	 */
	private static final int MESSAGETURE = 0X333;
	private static final int MESSAGEFALSE = 0X444;

	private Context context = this;
	private TextView tv_evc_hint1;
	private TextView tv_evc_hint2;
	private EditText et_evc_verificationcode;
	private Button bt_evc_determine;

	/**
	 * True while typing may enable the button; false from the tap until the countdown ends.
	 */
	private boolean determine = true;

	private View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:

				finish();
				break;
			case R.id.bt_evc_determine:
				// Reset before scheduling, so each countdown starts from 60.
				time = 60;
				determine();

				Toast.makeText(context, "验证", Toast.LENGTH_SHORT).show();
				// The button is disabled right after the tap whatever the field holds.
				determine = false;
				bt_evc_determine.setClickable(determine);
				bt_evc_determine.setBackgroundResource(R.drawable.bg_btn_style_standard_red_disable);

				break;
			}
		}
	};

	/**
	 * Seconds left; the timer thread lowers it and the handler sets it again from each tick
	 * message.
	 */
	int time = 60;

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * touch views the timer thread must not.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETURE:

				determine = false;
				// After the first tick this is 59, and the hint reads the resend text followed by
				// " (59)".
				time = (Integer) msg.obj;
				tv_evc_hint2.setText(getString(R.string.enterverificationcode_resend) + " (" + time + ")");
				break;
			case MESSAGEFALSE:

				determine = true;
				// Once the countdown ends, the button state is taken from the current field text.
				listeningInputState();
				break;
			}
		}
	};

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
		tv_evc_hint1 = (TextView) this.findViewById(R.id.tv_evc_hint1);
		tv_evc_hint2 = (TextView) this.findViewById(R.id.tv_evc_hint2);
		et_evc_verificationcode = (EditText) this.findViewById(R.id.et_evc_verificationcode);
		bt_evc_determine = (Button) this.findViewById(R.id.bt_evc_determine);
	}

	@Override
	public void bind() {
		final CPTextWatcher cpTextWatcher = new CPTextWatcher();
		et_evc_verificationcode.addTextChangedListener(cpTextWatcher);
		bt_evc_determine.setOnClickListener(listener);
	}

	@Override
	public void post() {
	}

	@Override
	public void rend() {
		bt_evc_determine.setClickable(false);

		tv_evc_hint1.setText(this.getString(R.string.enterverificationcode_send) + getIntent().getStringExtra("phonenumber"));
		tv_evc_hint2.setText(this.getString(R.string.enterverificationcode_resend));
	}

	@Override
	public void destroy() {
	}

	// Counts down once per second, then re-enables the button
	private void determine() {
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			public void run() {
				// The first run has no delay, so the hint shows 59 at once and 0 about 59 seconds
				// later; the run after that takes the else branch.
				if (time > 0) {
					time--;
					handler.obtainMessage(MESSAGETURE, time).sendToTarget();
				} else {
					handler.obtainMessage(MESSAGEFALSE).sendToTarget();
					// Stops further runs of this task once the end message is sent.
					cancel();
				}
			}
		};
		timer.scheduleAtFixedRate(timerTask, 0, 1000);
	}

	private void listeningInputState() {
		if (!TextUtils.isEmpty(et_evc_verificationcode.getText())) {
			bt_evc_determine.setClickable(true);
			bt_evc_determine.setBackgroundResource(R.drawable.bg_btn_style_standard_red_normal);
		} else {
			bt_evc_determine.setClickable(false);
			bt_evc_determine.setBackgroundResource(R.drawable.bg_btn_style_standard_red_disable);
		}
	}

	class CPTextWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			bt_evc_determine.setClickable(false);
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			// While the countdown runs, edits leave the button disabled.
			if (determine) {
				listeningInputState();
			}
		}
	}
}
