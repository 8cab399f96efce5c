/*
 * Lets the user change the real name stored on their account. The save tap trims the text field,
 * puts the user id into the endpoint and calls Requset, which posts a single realname field.
 * Volley's success listener forwards the JSON reply as text to mHandler, which decodes it with
 * PersonalMessageNichNode and reports the result. On success it updates m_user, the application's
 * user and StaticData.userRealname before finishing; failed requests are only logged.
 */
package com.ixnonix.actvity.personalset;

import android.content.Context;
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
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.PersonalMessageNichNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Edits the user's real name, shown under the title "用户名". The cached user and the name that the home
 * screen shows change only after the server answers with result 0.
 */
public class PersonalMessageNichActivity extends BaseActivity {

	/**
	 * Set in onCreate and used for the user id, the token and saving the updated user.
	 */
	private MyKidApplication m_application;
	// 当前用户基本信息
	private User m_user;
	/**
	 * Trimmed text from the last save tap. mHandler stores this field, not the value sent, so it
	 * is read only when the reply arrives.
	 */
	String mstrNich = "";
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		public void onClick(View paramView)
		{
			
			switch (paramView.getId()) {
			case R.id.tv_left:
				finish();
				break;
			case R.id.iv_delete:
				((EditText) findViewById(R.id.edit_nich)).setText("");
				break;
			case R.id.tv_right:
				mstrNich = ((EditText) findViewById(R.id.edit_nich)).getText().toString().trim();
				// Blank or whitespace-only input trims to "" and is rejected with a toast before
				// any request.
				if ("".equals(mstrNich)) {
					Toast.makeText(PersonalMessageNichActivity.this, "请输入用户名！", Toast.LENGTH_SHORT).show();
					break;
				}
				// The user id goes into the endpoint, not the body. It must be set before Requset
				// reads the address with getChangeNickNameURL.
				BaseConfig.setChangeNickNameURL(m_application.getUserId_2());
				// context and queue are inherited from BaseActivity.
				Requset(context, queue,mstrNich);
				break;
			default:
				break;
			}}};
			/**
			 * 接收处理
			 */
			Handler mHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 0:
						PersonalMessageNichNode pmnn = new PersonalMessageNichNode();
						// Replies that fail to decode are dropped without a message; decoded ones
						// always reach ConfigControl and the description toast.
						if(msg.obj!=null && pmnn.DecodeJson((String)msg.obj)) {
							ConfigControl.setConfigControl(PersonalMessageNichActivity.this, pmnn.mInfo.miResult);
							Toast.makeText(PersonalMessageNichActivity.this, pmnn.mInfo.strDescription, Toast.LENGTH_SHORT).show();
							if (pmnn.mInfo.miResult == 0) {
								//跳转
								PersonalMessageActivity.PERSONALINFO = "PERSONALINFO";
								// m_user is the object fetched in onCreate, so it must be non-null
								// here. It is changed in place and then handed back through
								// setUser.
								m_user.setUserRealName(mstrNich);
								m_application.setUser(m_user);
								// 首页显示的本人姓名
								StaticData.userRealname = mstrNich;
								UserMainActivity.WOSHIGET = "changeiswho";
								finish();
							}
						}
						break;
					}
				}
			};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_personalmessage_nich,"用户名",false);
		SetHeadRightText("完成");
		SetHeadLeftText("");
		this.SetBackGroundColor(Color.parseColor("#ffffff"));
		m_application = (MyKidApplication) getApplication();
		m_user=m_application.getUser_2();
		initView();
	}
	private void initView(){
		findViewById(R.id.iv_delete).setOnClickListener(clickListener);
		findViewById(R.id.tv_right).setOnClickListener(clickListener);
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
	}
	
	
/**
 * Builds a one-field body such as {"realname":"..."} and posts it with JSON Accept and
 * Content-Type headers and the application token. The dialog opened here is closed by both
 * listeners.
 */
public void Requset(Context context,RequestQueue queue,String strName) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("realname", strName);
		BaseConfig.showDialog(context);
		
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, 
				BaseConfig.getChangeNickNameURL(),
				new JSONObject(params), 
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
                    // On failure only the log and the dialog are touched. The user object and
                    // StaticData keep their values and the screen stays open.
                    Log.e("Volley", error.getMessage(), error); 
                    BaseConfig.cancelDialog(); 
                } 
            }) { 
            @Override 
            public Map<String, String> getHeaders() throws AuthFailureError { 
                HashMap<String, String> headers = new HashMap<String, String>(); 
                headers.put("Accept", "application/json"); 
                headers.put("Content-Type", "application/json; charset=UTF-8"); 
                headers.put("Authorization", "Token" + m_application.getToken()); 
                return headers; 
            } 
         
        }; 

        queue.add(jsonObjReq); 
		
	}
}
