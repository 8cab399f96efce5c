/*
 * Lets the user invite a relative or friend by mobile number. The send button checks the typed
 * number in order: not empty, accepted by Utils.isMobileNO, exactly 11 characters; each failure
 * shows its own toast and stops there. With a current user, it looks up the baby for
 * StaticData.baby_id, stores the invitation URL in BaseConfig for the user id and calls Requset.
 * Requset POSTs a JSON body with the phone and baby id. The response string goes to mHandler,
 * which decodes it, shows the server's description and closes the screen when the result is 0.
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
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.InvitationFriendsNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.application.MainerApplication;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Function： 邀请亲朋好友页面
 */
public class InvitationFriendsActivity extends BaseActivity {

	private long m_babyid;
	private MainerApplication m_application;
	/**
	 * Read once in onCreate; when null, the send button still validates the number but sends
	 * nothing.
	 */
	private User m_user;										// 当前用户

	
	/***************************************************************************************************
	 * SuperFunction: 初始化
	 ***************************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_invitationfriends, "邀请亲朋好友", false);
		SetBackGroundColor(Color.parseColor("#ffffff"));
		SetHeadLeftText("");

		m_application = (MyKidApplication)getApplication();
		m_user=m_application.getUser_2();
		
		initView();
	}

	private void initView() {
		findViewById(R.id.iv_delete).setOnClickListener(clickListener);
		findViewById(R.id.btn_send).setOnClickListener(clickListener);
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String strFriendPhone;
			switch (v.getId()) {
			case R.id.tv_left: // 返回
				finish();
				break;
			case R.id.iv_delete: // 清空内容
				((EditText)findViewById(R.id.edit_phone)).setText("");
				break;
			case R.id.btn_send: // 发送邀请
				strFriendPhone = ((EditText)findViewById(R.id.edit_phone)).getText().toString().trim();
				if("".equals(strFriendPhone))
				{
					Toast.makeText(InvitationFriendsActivity.this, "请输入亲朋手机号！", Toast.LENGTH_SHORT).show();
					break;
				}
				if(!Utils.isMobileNO(strFriendPhone))
				{
					Toast.makeText(InvitationFriendsActivity.this,  "手机号码输入有误！", Toast.LENGTH_SHORT).show();
					break;
				}
				// Checked after isMobileNO, so this only catches numbers that check accepts at
				// another length.
				if(strFriendPhone.length()!=11)
				{
					Toast.makeText(InvitationFriendsActivity.this,  "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
					break;
				}

				if (m_user != null)
				{
					m_babyid = StaticData.baby_id;
					// The baby comes from whatever id StaticData holds at the time of the tap, not
					// from the user object.
					Baby baby = m_application.getBaby(m_babyid);
					
					// The URL must be set before Requset, which reads it back with
					// getInvitationFriendsURL.
					BaseConfig.setInvitationFriendsURL(m_application.getUserId_2());
					Requset(context,queue,strFriendPhone,baby.getBabyId());
				}
				break;
			default:
				break;
			}
		}
	};

	Handler mHandler = new Handler()
	{
        public void handleMessage(Message msg) 
        {  
            super.handleMessage(msg);
    		switch (msg.what) 
    		{    
    		    case 0:  
    		    	
		          	InvitationFriendsNode mInfoNode = new InvitationFriendsNode();
		          	if (msg.obj != null && mInfoNode.DecodeJson((String) msg.obj)) 
		          	{
		          	    // The result code goes to ConfigControl first; the toast shows the
		          	    // description for any decoded result, success or not.
		          	    ConfigControl.setConfigControl(InvitationFriendsActivity.this, mInfoNode.mInfo.miResult);
		          		Toast.makeText(InvitationFriendsActivity.this, mInfoNode.mInfo.strDescription, Toast.LENGTH_SHORT).show();
		          		// Only result 0 closes the screen; any other code leaves the number in
		          		// place so the user can edit and resend.
		          		if (mInfoNode.mInfo.miResult==0)
			          	{
		          			finish();
			          	}
		          	}	

    		    	break; 

				default:
					break;
    		}   
        }  
	};	
	public void Requset(Context context,RequestQueue queue,String phone, Long babyid)
	{
		Map<String, String> params = new HashMap<String, String>();
		DecimalFormat decimalFormat=new DecimalFormat("##0");
		
	    // Body fields are invitephone and babyid, both strings, sent as one JSON object.
	    params.put("invitephone", phone);
	    // String concatenation turns the numeric id into text; a null Long would become the text
	    // null.
	    params.put("babyid", babyid+"");

	      
	    BaseConfig.showDialog(context);
	    
		  
	      JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
		      	      BaseConfig.getInvitationFriendsURL(),
		      	      new JSONObject(params),
		      	      new Response.Listener<JSONObject>() {
		      	          @Override
		      	          public void onResponse(JSONObject response) {
		  	            Log.d("Volley", "response -> " + response.toString() );  
		  	            String strResult = response.toString();
		  	            Message msg = new Message();
		  	            msg.what = 0;
		  	            msg.obj = strResult;
		  	            mHandler.sendMessage(msg);
		  	            BaseConfig.cancelDialog();
		      	          }
		      	      },
		      	      new Response.ErrorListener() {
		      	          @Override
		      	          public void onErrorResponse(VolleyError error) {
		      	              // On error only the dialog closes; no message reaches mHandler, so
		      	              // no toast is shown and the screen stays open.
		      	              Log.e("Volley", error.getMessage(), error);
		      	            BaseConfig.cancelDialog();
		      	          }
		      	      }){
		      	        @Override
		      	        public Map<String, String> getHeaders() throws AuthFailureError {
		      	            HashMap<String, String> headers = new HashMap<String, String>();
		      	            headers.put("Accept", "application/json");
		      	            headers.put("Content-Type", "application/json; charset=UTF-8");
		      	            headers.put("Authorization","Token"+ m_application.getToken());
		      	            return headers;
		      	        }
		      	      };

		      queue.add(jsonObjectRequest);   
	}
}
