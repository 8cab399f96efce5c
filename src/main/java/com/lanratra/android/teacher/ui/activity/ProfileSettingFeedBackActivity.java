/*
 * Collects free-text feedback and posts it, with the app's version code, to the API server's
 * suggestions endpoint. prev sets the layout and title bar and builds the HTTP client. find and
 * bind then look up and wire the send button, which only works once prev has installed the layout.
 * rend reads the version code that sendFeedBack later sends. One click listener serves both the
 * title-bar cancel label and the send button. A successful post clears the field, shows a toast
 * and closes the screen.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnonix.R;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;

import java.io.File;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileSettingFeedBackActivity extends UBaseActivity implements
		IConfig {

	private static final Logger logger = LoggerFactory
			.getLogger(ProfileSettingFeedBackActivity.class);

	private EditText et_feedback_send;
	private Button bt_feedback_send;

	private MyKidApplication m_application;
	private SmartClient m_smartclient;

	private Context context = this;

	/**
	 * Stays 0 if the package lookup in rend fails, and that 0 is what gets sent.
	 */
	private int appvercode = 0;

	@Override
	public void prev(Bundle savedInstanceState) {

		super.prev(savedInstanceState);

		init(R.layout.activity_profilesettingfeedback);

		// The cancel label shares the listener below, which tells the two views apart by their id.
		setLeftTitle(getString(R.string.cancel), listener);
		setCenterTitle(getString(R.string.seting_feedback));

		this.m_application = (MyKidApplication) getApplication();
		this.m_smartclient = new SmartClient(m_application);

	}

	@Override
	public void find() {
		et_feedback_send = (EditText) findViewById(R.id.et_feedback_send);
		bt_feedback_send = (Button) findViewById(R.id.bt_feedback_send);
	}

	@Override
	public void bind() {
		bt_feedback_send.setOnClickListener(listener);
	}

	@Override
	public void rend() {
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			appvercode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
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

			case R.id.main_title_bar_left_txt:

				finish();

				break;
			case R.id.bt_feedback_send:

				// The first check catches an empty field. The second rejects whitespace-only input
				// such as "   ", which isEmpty lets through.
				if (TextUtils.isEmpty(et_feedback_send.getText())) {
					Toast.makeText(context, "请填写反馈意见再提交！",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(et_feedback_send.getText().toString()
						.trim())) {
					Toast.makeText(context, "请填写有效内容！", Toast.LENGTH_SHORT)
							.show();
				} else {
					sendFeedBack();
				}

				break;
			default:
				break;
			}
		}
	};

	private void sendFeedBack() {
		String url = new StringBuilder()
				.append(m_application.getApisServerURL())
				.append("/app/reports/suggestions").toString();

		SmartParams params = new SmartParams();
		// The text is sent untrimmed, so leading and trailing spaces reach the server.
		params.put("contents", et_feedback_send.getText().toString());
		params.put("apptype", "teacher");
		params.put("ostype", "android");
		params.put("appvercode", appvercode);
		// photofiles is always an empty list here.
		params.put("photofiles", new ArrayList<File>());

		m_smartclient.post(url, params, new SmartCallback<Result>() {
			@Override
			public void onSuccess(int statusCode, Result result) {
				et_feedback_send.setText("");
				Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFailure(int statusCode, String message) {
				// Failure is only logged. The user sees no toast, and the typed text and the
				// screen stay as they were.
				logger.error("sendFeedBack failure : " + statusCode + ","
						+ message);
			}
		}, Result.class);

	}

}
