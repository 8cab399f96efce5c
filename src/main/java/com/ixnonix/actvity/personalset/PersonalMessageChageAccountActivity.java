/*
 * Changes the account phone number in three steps, shown as three layouts on one screen. Step one
 * checks the typed number. Step two requests a verification code, runs a 30-second countdown on
 * the request button, and submits the typed code. Step three is a success page whose button opens
 * login and clears the application's activity lists. Both requests are Volley JSON POSTs that pass
 * the raw response string to mHandler, with what 0 after a code request and 1 after code
 * submission. mHandler decodes the string with PersonalInfoGetYaMaNode and moves the UI forward
 * only when the result is 0. mstrUserNewPhone, set in step one, is shared by both requests and the
 * success handler.
 */
package com.ixnonix.actvity.personalset;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnonix.R;
import com.ixnonix.actvity.UserLoginActivity;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.PersonalInfoGetYaMaNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonalMessageChageAccountActivity extends BaseActivity {
	
	private MyKidApplication  m_application;
	private User m_user;              // 用户对象
	
	/**
	 * Set when btn_next is pressed and read by both requests and by the success branch; it is
	 * empty until then.
	 */
	String mstrUserNewPhone = "";//新手机号
	
	/**
	 * Remaining countdown seconds, reset to 30 each time a code request succeeds.
	 */
	private int mTime = 30;//验证码倒计时设置
	/**
	 * Each message decrements mTime. While it is still positive, the handler disables ll_yama,
	 * shows the seconds left and schedules itself one second later; at zero it re-enables the
	 * button. Trace: starting at 30, the first tick shows 29, and the thirtieth tick reaches 0 and
	 * restores "获取验证码".
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			System.out.println("mTime:" + mTime);
			 mTime--;
			 if (mTime > 0) {
				   findViewById(R.id.ll_yama).setFocusable(false);
				   findViewById(R.id.ll_yama).setClickable(false);
	               ((TextView)findViewById(R.id.tv_yama)).setText("剩余"+mTime+"秒");
	               ((TextView)findViewById(R.id.tv_yama)).setTextColor(Color.BLUE);
	               handler.sendEmptyMessageDelayed(0, 1000);
	          }else{
	        	  	findViewById(R.id.ll_yama).setFocusable(true);
	    			findViewById(R.id.ll_yama).setClickable(true);
	               ((TextView)findViewById(R.id.tv_yama)).setText("获取验证码");
	          }
		};
	};
	
	/**
	 * Receives the response strings posted by the Volley listeners; what selects code-request (0)
	 * or code-submit (1) handling.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:{//获取验证码返回
				PersonalInfoGetYaMaNode node = new PersonalInfoGetYaMaNode();
				if (msg.obj != null) {
					// A null object or a failed DecodeJson skips everything in this branch, so no
					// toast is shown and the countdown does not start.
					if (node.DecodeJson(((String) msg.obj))) {
						ConfigControl.setConfigControl(PersonalMessageChageAccountActivity.this, node.mInfo.miResult);
						Toast.makeText(PersonalMessageChageAccountActivity.this, node.mInfo.strDescription, Toast.LENGTH_SHORT).show();
					
						// Only result 0 reveals the target number and starts the countdown; other
						// results show just the server's description.
						if (node.mInfo.miResult == 0) {
							findViewById(R.id.tv_text).setVisibility(View.VISIBLE);
							findViewById(R.id.tv_newphone).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.tv_newphone)).setText(mstrUserNewPhone);
							
							// mTime is reset before the first tick is posted, so a second
							// successful request starts again from 30. A tick chain that is still
							// pending keeps running alongside the new one.
							mTime = 30;
							handler.sendEmptyMessageDelayed(0, 1000);
						}
					}
				}
			}break;
			case 1:{//验证码返回
				PersonalInfoGetYaMaNode node = new PersonalInfoGetYaMaNode();
				if (msg.obj != null) {
					if (node.DecodeJson(((String) msg.obj))) {
						ConfigControl.setConfigControl(PersonalMessageChageAccountActivity.this, node.mInfo.miResult);
						Toast.makeText(PersonalMessageChageAccountActivity.this, node.mInfo.strDescription, Toast.LENGTH_SHORT).show();
					
						// Only result 0 switches to the step-three layout and keeps the new
						// number.
						if (node.mInfo.miResult == 0) {
							SetTitle("系统提示");
							findViewById(R.id.ll_bujuone).setVisibility(View.GONE);
							findViewById(R.id.ll_bujuotwo).setVisibility(View.GONE);
							findViewById(R.id.ll_bujuthree).setVisibility(View.VISIBLE);
							
							// The local account changes only after the server confirms the code;
							// the application copy is then replaced with this updated user.
							m_user.setUserAccount(mstrUserNewPhone);
							m_application.setUser(m_user);
						}
					}
				}
			}break;
			default:
				break;
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_personalmessage_changeaccount, "修改手机",false);
		SetHeadLeftText("");
		SetBackGroundColor(Color.parseColor("#ffffff"));
        
        m_application = (MyKidApplication)getApplication();
        m_user = m_application.getUser_2();
        
        initView();
    }
    
    private void initView() {

    	findViewById(R.id.iv_delete).setOnClickListener(clickListener);
    	findViewById(R.id.iv_deletetwo).setOnClickListener(clickListener);
    	findViewById(R.id.btn_next).setOnClickListener(clickListener);
    	findViewById(R.id.btn_nexttwo).setOnClickListener(clickListener);
    	findViewById(R.id.btn_sure).setOnClickListener(clickListener);
    	findViewById(R.id.ll_yama).setOnClickListener(clickListener);
    	findViewById(R.id.tv_left).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
		@Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_left://返回
                	finish();
                    break;
                case R.id.iv_delete:
                	((EditText) findViewById(R.id.edit_newphone)).setText("");
                	break;
                case R.id.btn_next:
                	/*
                	 * 输入新手机号码，获取验证码
                	 */
                	mstrUserNewPhone = ((EditText) findViewById(R.id.edit_newphone)).getText().toString().trim();
                	
                	// Checks run in order: empty, Utils.isMobileNO, length exactly 11, then
                	// equality with StaticData.userName. The first failing check shows its toast
                	// and the screen stays on step one; for example, re-entering the current
                	// number gives "请输入新的手机号！".
                	if ("".equals(mstrUserNewPhone)) {
                		Toast.makeText(PersonalMessageChageAccountActivity.this, "请输入新的手机号！", Toast.LENGTH_SHORT).show();
					}else {
						if (!Utils.isMobileNO(mstrUserNewPhone)) {
							Toast.makeText(PersonalMessageChageAccountActivity.this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
						}else if (mstrUserNewPhone.length() != 11) {
							
							Toast.makeText(PersonalMessageChageAccountActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
						}else if (mstrUserNewPhone.equals(StaticData.userName)) {//手机号没变
							Toast.makeText(PersonalMessageChageAccountActivity.this, "请输入新的手机号！", Toast.LENGTH_SHORT).show();
						}else {
							// Passing every check only switches to the step-two layout; no request
							// is sent until ll_yama is tapped.
							findViewById(R.id.ll_bujuone).setVisibility(View.GONE);
							findViewById(R.id.ll_bujuotwo).setVisibility(View.VISIBLE);
							findViewById(R.id.ll_bujuthree).setVisibility(View.GONE);
						}
					}
                	
                    break;
                case R.id.iv_deletetwo:
                	((EditText) findViewById(R.id.edit_yanzhma)).setText("");
                	break;
                case R.id.ll_yama:
                	// The URL must be set before Requset, which reads it back through
                	// BaseConfig.getGetYaMaURL.
                	BaseConfig.setGetYaMaURL();
                	Requset(context,queue ,mstrUserNewPhone);
                	break;
                case R.id.btn_nexttwo:
                	String strYaMa= ((EditText) findViewById(R.id.edit_yanzhma)).getText().toString().trim();
                	
                	if ("".equals(strYaMa)) {
                		Toast.makeText(PersonalMessageChageAccountActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
					}else {
						long userid = m_application.getUserId_2();
						// The submit URL is built from the user id before RequsetSend reads it
						// through getSendYaMaURL.
						BaseConfig.setSendYaMaURL(userid);
						RequsetSend(context,queue ,strYaMa,mstrUserNewPhone);
					}
                	break;
                case R.id.btn_sure:
                	Intent intent = new Intent(PersonalMessageChageAccountActivity.this, UserLoginActivity.class);
                	startActivity(intent);
                	// Login is started first, then both of the application's activity lists are
                	// cleared.
                	m_application.RemoveAllActivity();
					m_application.RemoveAllActivity2();
                	break;
                default:
                    break;
            }
        }
    };
	
    //发送获取验证码手机网络请求
    public void Requset(final Context context, RequestQueue q, String newphone) {
    	// The JSON body is {"mobilenum": newphone}.
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("mobilenum", newphone);
    	
    	// The progress dialog opens before the request is queued and is cancelled in both the
    	// success and the error listener.
    	BaseConfig.showDialog(context);
    	JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
    			BaseConfig.getGetYaMaURL(), new JSONObject(params),
    			new Response.Listener<JSONObject>() {

    				@Override
    				public void onResponse(JSONObject response) {
    					Log.d("Volley", "response -> " + response.toString());
    					String strResult = response.toString();
    					// The raw JSON text is not parsed here; it is forwarded to mHandler as
    					// what 0, and the code-request branch decodes it.
    					Message message = new Message();
    					message.what = 0;
    					message.obj = strResult;
    					mHandler.sendMessage(message);

    					BaseConfig.cancelDialog();
    				}
    			}, new Response.ErrorListener() {
    				@Override
    				public void onErrorResponse(VolleyError error) {
    					// On error the request is only logged and the dialog closed: no toast, no
    					// countdown, and ll_yama stays clickable.
    					Log.e("Volley", error.getMessage(), error);
    					BaseConfig.cancelDialog();
    				}
    			}) {
    				@Override
    				public Map<String, String> getHeaders() throws AuthFailureError {
    					// Both requests send the same headers: JSON Accept and Content-Type, plus
    					// Authorization as "Token" directly followed by the application token.
    					HashMap<String, String> headers = new HashMap<String, String>();
    					headers.put("Accept", "application/json");
    					headers.put("Content-Type",
    							"application/json; charset=UTF-8");
    					headers.put(
    							"Authorization",
    							"Token"
    									+ m_application
    									.getToken());
    					return headers;
    				}
    			};
    	q.add(jsonObjectRequest);

    }
    
  //提交验证码修改手机号网络请求
    public void RequsetSend(final Context context, RequestQueue q, String stryama, String strnewphone) {
    	// The JSON body carries the new number as "username" and the typed code as "captcha".
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("username", strnewphone);
    	params.put("captcha", stryama);
    	
    	BaseConfig.showDialog(context);
    	JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
    			BaseConfig.getSendYaMaURL(), new JSONObject(params),
    			new Response.Listener<JSONObject>() {

    				@Override
    				public void onResponse(JSONObject response) {
    					Log.d("Volley", "response -> " + response.toString());
    					String strResult = response.toString();
    					Message message = new Message();
    					// what 1 routes the response to mHandler's submit branch.
    					message.what = 1;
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
    					headers.put("Content-Type",
    							"application/json; charset=UTF-8");
    					headers.put(
    							"Authorization",
    							"Token"
    									+ m_application
    									.getToken());
    					return headers;
    				}
    			};
    	q.add(jsonObjectRequest);

    }
}
