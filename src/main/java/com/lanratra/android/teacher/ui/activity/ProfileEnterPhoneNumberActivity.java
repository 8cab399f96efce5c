/*
 * Collects a phone number and keeps the Next button disabled until the field holds text. A click
 * on Next only shows a toast and closes the screen. Text changes run through CPTextWatcher, which
 * updates the button's clickable state and its background.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnonix.R;

/**
 * 手机号输入界面
 * 
 */
public class ProfileEnterPhoneNumberActivity extends UBaseActivity {

	private Context context = this;
	private EditText et_epn_phonenumber;
	private Button bt_epn_next;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_enterphonenumber);
		setCenterTitle(R.string.enterphonenumber);
		setLeftImage(R.drawable.ic_main_title_back);
		// The activity's listener handles both the title bar back controls and the Next button,
		// keyed by view id.
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
	}

	@Override
	public void find() {
		et_epn_phonenumber = (EditText) findViewById(R.id.et_epn_phonenumber);
		bt_epn_next = (Button) findViewById(R.id.bt_epn_next);
	}

	@Override
	public void bind() {
		// 监听输入框文字内容
		CPTextWatcher watch = new CPTextWatcher();
		et_epn_phonenumber.addTextChangedListener(watch);
		bt_epn_next.setOnClickListener(listener);
	}

	@Override
	public void destroy() {
	}

	@Override
	public void post() {
	}

	@Override
	public void rend() {
		// Only clickability is set here, so the button keeps whatever background the layout gives
		// it until the first edit.
		bt_epn_next.setClickable(false);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.bt_epn_next:
				Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};

	class CPTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			listeningInputState();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Every edit first disables the button, and afterTextChanged then re-enables it if
			// text remains. The state after each edit therefore follows the field's content.
			bt_epn_next.setClickable(false);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	/**
	 * 监听输入框状态
	 */
	private void listeningInputState() {
		// TextUtils.isEmpty treats a null or zero-length Editable as empty, so clearing the field
		// sets the disabled background again.
		if (!TextUtils.isEmpty(et_epn_phonenumber.getText())) {
			bt_epn_next.setClickable(true);
			bt_epn_next.setBackgroundResource(R.drawable.bg_btn_style_standard_red_normal);
		} else {
			bt_epn_next.setClickable(false);
			bt_epn_next.setBackgroundResource(R.drawable.bg_btn_style_standard_red_disable);
		}
	}
}
