/*
 * Lets the user rename the current baby and sends the new name to the server. Tapping the right
 * header text trims the field, looks up the cached Baby for StaticData.baby_id and calls Requset.
 * Volley's success listener forwards the JSON reply as text to mHandler, which decodes it with
 * BabyNameChangeNode. Only on result 0 does mHandler write the name into the cached Baby and
 * StaticData.babyName and close the screen; a failed request is only logged.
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
import com.ixnonix.node.BabyNameChangeNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonalMessageChangeNameActivity extends BaseActivity {

	/**
	 * Set in onCreate; it supplies the user, cached Baby records, user id and token, so the
	 * listeners depend on onCreate having run.
	 */
	private MyKidApplication m_application;
	// 当前用户基本信息
	private User m_user;
	/**
	 * Copied from StaticData.baby_id on each save tap; mHandler reads StaticData.baby_id again
	 * rather than this field.
	 */
	private long m_babyid;
	/**
	 * Trimmed name from the last save tap. mHandler saves this field, not the request parameter,
	 * so it must still hold the sent name when the reply arrives.
	 */
	String strBabyName = "";
	/**
	 * One listener serves the back text, the clear icon and the save text, and it dispatches on
	 * the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		public void onClick(View paramView)
		{
			
			switch (paramView.getId()) {
			case R.id.tv_left:
				finish();
				break;
			case R.id.iv_delete:
				((EditText) findViewById(R.id.edit_babyname)).setText("");
				break;
			case R.id.tv_right:
				strBabyName = ((EditText) findViewById(R.id.edit_babyname)).getText().toString().trim();
				// Blank or whitespace-only input, such as "  ", trims to "" and stops here with a
				// toast, so no request is sent.
				if ("".equals(strBabyName)) {
					Toast.makeText(PersonalMessageChangeNameActivity.this, "请输入昵称！", Toast.LENGTH_SHORT).show();
					break;
				}	
					//修改昵称
					if (m_user != null) {
						// Nothing is sent when no user is loaded or no cached Baby matches the id,
						// and no toast reports either case.
						m_babyid = StaticData.baby_id;
						Baby baby = m_application.getBaby(m_babyid);
						if (baby != null) {
						    // Must run before Requset, which reads the address back through
						    // BaseConfig.getChangeNameURL.
						    BaseConfig.setChangeNameURL();
							// context and queue are inherited from BaseActivity.
							Requset(context, queue,strBabyName,baby);
						}
					}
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
					// Only what 0 is handled, which is the code the Volley success listener sends.
					switch (msg.what) {
					case 0:
						BabyNameChangeNode bnn = new BabyNameChangeNode();
						if(msg.obj != null && bnn.DecodeJson((String)msg.obj)) {
							// Every decoded result code goes to ConfigControl and the server's
							// description is toasted whatever the result; a reply that fails to
							// decode is dropped with no message.
							ConfigControl.setConfigControl(context, bnn.mInfo.miResult);
							Toast.makeText(PersonalMessageChangeNameActivity.this, bnn.mInfo.strDescription, Toast.LENGTH_SHORT).show();
							// Only result 0 changes local state: the static markers, the cached
							// Baby, StaticData.babyName, and then finish.
							if (bnn.mInfo.miResult == 0) {
								//跳转
								UserMainActivity.WOSHIGET = "changeiswho";
								PersonalMessageActivity.PERSONALINFO = "PERSONALINFO";
								// The Baby is fetched again by id and saved through updateBaby, so
								// the application's copy carries the new name.
								Baby baby = m_application.getBaby(StaticData.baby_id);
								if (baby != null) {
								      baby.setBabyName(strBabyName);
								      m_application.updateBaby(baby);
								}
								StaticData.babyName = strBabyName;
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
		SetBodyView(R.layout.activity_personalmessage_name,"姓名修改",false);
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
 * Posts the rename as JSON. Ids become strings by concatenation, so baby id 12 is sent as "12",
 * while relation goes in as getRelation returns it. The dialog opened here is closed by both the
 * success and the error listener.
 */
public void Requset(Context context,RequestQueue queue,String strName,Baby baby) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("childid",""+baby.getBabyId());
		params.put("childname", strName);
		params.put("relation", baby.getRelation());
		params.put("userid", ""+m_application.getUserId_2());
		params.put("groupid", ""+baby.getGroupId());
		params.put("classid", ""+baby.getClassId());
		
		BaseConfig.showDialog(context);
		
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, 
				BaseConfig.getChangeNameURL(),
				new JSONObject(params), 
            new Response.Listener<JSONObject>() { 
                @Override 
                public void onResponse(JSONObject response) { 
                    Log.d("Volley", "response -> " + response.toString()); 
                    String strResult = response.toString(); 
                    Message message = new Message(); 
                    message.what = 0; 
                    message.obj = strResult; 
                    // The JSON text reaches mHandler as a what 0 message, so decoding runs in
                    // handleMessage.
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
                // The token is read when Volley asks for the headers, not when the request object
                // is built.
                headers.put("Authorization", "Token" + m_application.getToken()); 
                return headers; 
            } 
         
        }; 

        queue.add(jsonObjReq); 
		
	}
	
}
