/*
 * Reuses the exit dialog's layout and buttons as a call prompt. The number is read from the intent
 * once in prev, shown in rend, and dialled through ACTION_CALL when the confirm button is pressed.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixnonix.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 拨号确认对话框：显示 "phoneNum" 号码，确定后拨打，取消则关闭。
 */
public class DiscoverCallDialogConfirmActivity extends UViewRenderActivity {
	private static final Logger logger = LoggerFactory.getLogger(DiscoverCallDialogConfirmActivity.class);

	private TextView tv_content;
	private Button bt_determine;
	private Button bt_cancel;
	private String phoneNum;

	@Override
	public void prev(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, because Android throws
		// if it comes after.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_exit);
		phoneNum = getIntent().getStringExtra("phoneNum");
	}

	@Override
	public void find() {
		tv_content = (TextView) findViewById(R.id.tv_exit_dialogcontent);
		bt_determine = (Button) findViewById(R.id.bt_exit_determine);
		bt_cancel = (Button) findViewById(R.id.bt_exit_cancel);
	}

	@Override
	public void bind() {
		bt_determine.setOnClickListener(listener);
		bt_cancel.setOnClickListener(listener);
	}

	@Override
	public void rend() {
		// A null number shows as an empty string in the prompt instead of the word null.
		tv_content.setText("拨打电话 " + (phoneNum != null ? phoneNum : "") + " ？");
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
			case R.id.bt_exit_determine:// 拨打
				logger.info("拨打电话 " + phoneNum);
				// ACTION_CALL places the call directly instead of opening the dialer, and Android
				// requires the CALL_PHONE permission for it; the dialog closes right after.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
				finish();
				break;
			case R.id.bt_exit_cancel:// 取消
				finish();
				break;
			}
		}
	};
}
