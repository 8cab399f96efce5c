/*
 * Feedback screen. It shows the user's account, checks the feedback text and POSTs it with app
 * type, OS and version code through Volley, and the reply is handled in mHandler. A full-screen
 * popup offers a direct call to a support number or a cancel button.
 */
package com.ixnonix.actvity.personalset;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnonix.R;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.FanKuiNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.application.MainerApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FanKuiActivity extends BaseActivity {
	private MainerApplication m_application;
	private PopupWindow popupMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_personalsetfankui, "反馈意见", false);
		SetHeadLeftText("");
		SetBackGroundColor(Color.parseColor("#ffffff"));
		m_application = (MainerApplication) getApplication();
		initView();
	}

	private void initView() {
		// Keeps the soft keyboard hidden when the screen opens, even though the form has text
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		findViewById(R.id.btn_commit).setOnClickListener(clickListener);
		// 返回用户手机帐号
		((TextView) findViewById(R.id.et_phonenb)).setText(m_application
				.getUserAccount());
		findViewById(R.id.btn_call).setOnClickListener(clickListener);
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
	}

	// 按钮点击事件
	private android.view.View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_left:
				finish();
				break;
			case R.id.btn_call:
				initPopupMenu();
				break;
			case R.id.btn_commit:
				//意见编辑框
				String strFankuiContent=((EditText)findViewById(R.id.et_fankuicontent)).getText().toString().trim();
				if("".equals(strFankuiContent)){
					Toast.makeText(FanKuiActivity.this, "请填写提交意见！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Length is measured after trimming. A 51-character text is rejected, while
				// exactly 50 is accepted.
				if(strFankuiContent.length()>50){
					Toast.makeText(FanKuiActivity.this, "您的内容过长！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Sets the endpoint that Requset reads through BaseConfig.getFanKuisURL(), so it
				// has to run before the request is built.
				BaseConfig.setFanKuisURL();
				Requset(context, queue, Utils.getVersionCode(FanKuiActivity.this), strFankuiContent);
				break;
			default:
				break;
			}
		}
	};
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				FanKuiNode node = new FanKuiNode();
				if (msg.obj != null) {
					String strResult = (String) msg.obj;
					if (node.DecodeJson(strResult)) {
						ConfigControl.setConfigControl(FanKuiActivity.this,
								node.mInfo.miResult);
						// ConfigControl gets the result code in every case, but only result 0
						// shows the success toast and closes. Other results leave the form as it
						// is.
						if (node.mInfo.miResult == 0) {
							Toast.makeText(FanKuiActivity.this, "已成功提交！",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}
				break;
			default:
				break;
			}

		}
	};

	private void initPopupMenu() {
		View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_ppcallnumber, null);
		RelativeLayout rl_buju = (RelativeLayout) view
				.findViewById(R.id.rl_buju);
		// Alpha runs from 0 to 255, so 170 makes the popup's background partly see-through over
		// the screen.
		rl_buju.getBackground().setAlpha(170);
		TextView callPhoneNb = (TextView) view.findViewById(R.id.btv_call);
		callPhoneNb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly rather than opening the dialer. The popup
				// is dismissed right after the call screen starts.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ "5550100000"));
				startActivity(intent);
				popupMenu.dismiss();
			}
		});
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancelo);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupMenu.dismiss();
			}
		});
		// Sized to the full display width and height and made focusable. The empty BitmapDrawable
		// background, together with outside-touchable, lets touches outside the content dismiss
		// the popup.
		popupMenu = new PopupWindow(view,
				getApplicationContext().getResources().getDisplayMetrics().widthPixels,
				getApplicationContext().getResources().getDisplayMetrics().heightPixels,
				true);
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		popupMenu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	public void Requset(Context context, RequestQueue queue, int vcode,
			String content) {
		// The version code is turned into a string here, so 23 is sent as "23".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contents", content);
		params.put("apptype", m_application.getAppType());
		params.put("ostype", "android");
		params.put("appvercode", "" + vcode);
		BaseConfig.showDialog(context);
		JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST,
				BaseConfig.getFanKuisURL(), new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("Volley", "response -> " + response.toString());
						String strResult = response.toString();
						Message message = new Message();
						message.what = 0;
						message.obj = strResult;
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("Volley", error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				// The token here is read from StaticData.token rather than from the application
				// object.
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};
		queue.add(jsonReq);
	}
}
