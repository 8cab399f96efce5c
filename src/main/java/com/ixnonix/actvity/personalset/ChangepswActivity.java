/*
 * Changes the account password. It checks the three password fields, then POSTs the MD5 of the old
 * and new passwords as JSON through Volley. The response listener passes the raw JSON string to
 * mHandler as message 0. The handler decodes it with ChangepswNode, shows the server's description
 * and, on result 0, saves the new password in the "user" preferences and closes the screen.
 * strNewpsw is a field so the handler can read the value taken at submit time.
 */
package com.ixnonix.actvity.personalset;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnonix.R;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.ChangepswNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.application.MainerApplication;
import com.lanratra.android.common.persist.User;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChangepswActivity extends BaseActivity {
	private MainerApplication m_application;
	private User m_user;
	String strNewpsw = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_changepsw, "修改密码", false);
		SetBackGroundColor(Color.parseColor("#e7e7e7"));
		SetHeadLeftText("");
		m_application = (MainerApplication) getApplication();
		m_user = m_application.getUser_2();
		initView();
	}

	private void initView() {
		findViewById(R.id.oldpsw).requestFocus();
		findViewById(R.id.sure_change).setOnClickListener(clickListener);
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
	}

	// 按钮点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_left:
				finish();
				break;
			case R.id.sure_change:
				String strOldpsw = ((EditText) findViewById(R.id.oldpsw))
						.getText().toString().trim();
				// All three fields are trimmed, so surrounding spaces are ignored by every check
				// and by what is sent.
				strNewpsw = ((EditText) findViewById(R.id.newpsw)).getText()
						.toString().trim();
				String strSureNewpsw = ((EditText) findViewById(R.id.surenewpsw))
						.getText().toString().trim();
				// 数据校验
				if ("".equals(strOldpsw)) {
					Toast.makeText(ChangepswActivity.this, "请输入原密码！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// matches() must cover the whole input, so the new password must be 6 to 16 ASCII
				// letters or digits. "abc123" passes, while "abc12" (5 chars) and "abc-1234" fail.
				Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,16}");
				Matcher m = p.matcher(strNewpsw);
				boolean flag = m.matches();
				// The empty check runs before the pattern result is used, so an empty field gets
				// its own message rather than the format message.
				if ("".equals(strNewpsw)) {
					Toast.makeText(ChangepswActivity.this, "请输入新密码！",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (!flag) {
					Toast.makeText(ChangepswActivity.this,
							"新密码请输入（6~16）位英文字母或数字！", Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(strSureNewpsw)) {
					Toast.makeText(ChangepswActivity.this, "请确认输入新密码！",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (!strNewpsw.equals(strSureNewpsw)) {
					Toast.makeText(ChangepswActivity.this, "两次输入密码不正确，请重新输入！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Sets the endpoint that Requset then reads through BaseConfig.getChangePswURL(),
				// so this call must come first.
				BaseConfig.setChangePswURL();
				Requset(context, queue, strOldpsw, strNewpsw);
				}
			}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ChangepswNode node = new ChangepswNode();
				if (msg.obj != null) {
					String strResult = (String) msg.obj;
					if (node.DecodeJson(strResult)) {
						ConfigControl.setConfigControl(ChangepswActivity.this,
								node.mInfo.miResult);
						Toast.makeText(ChangepswActivity.this,
								node.mInfo.strDescription, Toast.LENGTH_SHORT)
								.show();
						// Only result 0 saves the password and closes the screen. Any other result
						// just shows the server's description and leaves the form open.
						if (node.mInfo.miResult == 0) {
							SharedPreferences sp = getSharedPreferences("user",
									MODE_PRIVATE);
							SharedPreferences.Editor edit = sp.edit();
							// as typed: the automatic sign-in hashes what is saved
							edit.putString("password", strNewpsw);
							edit.commit();
							finish();
						}
					}
				}
				break;
			}
		}
	};

	public void Requset(Context context, RequestQueue queue, String oldpsw,
			String newpsw) {
		// Only hashes leave the device: both passwords pass through Utils.MD5, and the account
		// comes from the application, not from the form.
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", m_application.getUserAccount());
		params.put("oldpassword", Utils.MD5(oldpsw));
		params.put("newpassword", Utils.MD5(newpsw));
		// The progress dialog opened here is closed in both the success and the error listener.
		BaseConfig.showDialog(context);
		JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST,
				BaseConfig.getChangePswURL(), new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("Volley", "response -> " + response.toString());
						String strResult = response.toString();
						// The reply is passed to mHandler, so decoding and UI updates happen on
						// the thread the handler was created on.
						Message message = new Message();
						message.what = 0;
						message.obj = strResult;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or HTTP error the failure is only logged and the dialog
						// closed, with no toast.
						Log.e("Volley", error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Volley builds these headers when it sends the request, so the token is read at
				// send time.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"
						+ m_application.getToken());
				return headers;
			}
		};
		queue.add(jsonReq);
	}

}
