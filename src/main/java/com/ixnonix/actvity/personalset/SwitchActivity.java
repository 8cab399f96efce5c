/*
 * Lets the user switch to another identity in two round trips. initView sets the switch URL and
 * POSTs the account and user type, and the reply reaches mHandler as message 1, where it is
 * decoded into a SwitchNode and shown as a list. Tapping an identity stores its user id, group and
 * type, sets the choose URL and POSTs that identity with its group and baby ids. That reply comes
 * back as message 0 and is decoded into a SwitchCommitNode. When its result is 0, its non-empty
 * fields are copied into a Baby, the User, the application and StaticData before the screen closes
 * and a user-data reload is posted.
 */
package com.ixnonix.actvity.personalset;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixnonix.R;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.adapter.SwitchAdapter;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.SwitchCommitNode;
import com.ixnonix.node.SwitchNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.event.EventLoadUserData;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SwitchActivity extends BaseActivity {
	private ListView mListView;
	SwitchAdapter adapter;
	private MyKidApplication m_application;
    private User m_user;
	/**
	 * These four fields are filled from the tapped row; Requset takes parameters with the same
	 * names, which shadow them inside that method.
	 */
	public String mStrUserName = "";
	public String mStrUserType = "";
	public String mStrGroupid = "";
	public String mStrbabyid = "";
    private long m_babyid;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_switch, "选择身份", false);
		SetHeadLeftText("");
		SetBackGroundColor(Color.parseColor("#ffffff"));
        m_application = (MyKidApplication) this.getApplication();
        m_user = m_application.getUser_2();
		initView();

	}

    /**
     * Sends the account and stored user type as a JSON body and tags the reply 1, so the shared
     * handler can tell the identity list apart from the commit reply tagged 0.
     */
    public void RequsetList(Context context, RequestQueue queue){
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", m_application.getUserAccount());
        params.put("usertype", m_application.getUserType());
        BaseConfig.showDialog(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BaseConfig.getSwitchShenFenURL(),
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Volley", "response -> " + response.toString());
                        String strResult = response.toString();
                        Message message = new Message();
                        // Tag 1 routes this reply to the list-building branch of mHandler.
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
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Token" + m_application.getToken());
                return headers;
            }
        };
        queue.add(request);
    }

	private void initView() {
		// Must precede RequsetList, which reads the URL back from BaseConfig.
		BaseConfig.setSwitchShenFenURL();
        RequsetList(context, queue);
		findViewById(R.id.tv_left).setOnClickListener(clickListener);
		mListView = (ListView) this.findViewById(R.id.listview);
		 adapter = new SwitchAdapter(this);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Gives the anonymous handler and listeners a reference to the activity, since this inside
	 * them names the anonymous object; field initialisers run before onCreate, so it is already
	 * set when initView uses it.
	 */
	private Context context = this;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_left:
				finish();
				break;
			}
		}
	};
    /**
     * Commits the chosen identity by POSTing the account, the given type, group and baby ids, and
     * the fixed values "android" and "unkown" for ostype and apptype; the URL must already be set
     * by setChooseShenFenURL.
     */
    public void Requset(Context context, RequestQueue queue,final String mStrUserType,final String mStrGroupid,final String mStrbabyid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", m_application.getUserAccount());
        params.put("usertype", mStrUserType);
        params.put("ostype", "android");
        params.put("apptype", "unkown");
        params.put("groupid", mStrGroupid);
        params.put("babyid", mStrbabyid);
        BaseConfig.showDialog(context);
        Log.d("Volley", "response -> URL:" + BaseConfig.getChooseShenFenURL());
        Log.d("Volley", "response -> ----------------------------------------------");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BaseConfig.getChooseShenFenURL(),
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // the response carries the access token, so its body is not logged
                        Log.d("Volley", "response received");
                        String strResult = response.toString();
                        Message message = new Message();
                        // Tag 0 routes this reply to the commit branch, which rewrites the stored
                        // user and baby.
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
                headers.put("Authorization", "Token" + m_application.getToken());
                return headers;
            }
        };
        queue.add(request);
    }

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				SwitchCommitNode node1 = new SwitchCommitNode();
				// 服务器返回数据
				if (msg.obj != null) {

					// ConfigControl and the toast with the server's description run for every
					// reply that decodes, but only a result of 0 goes on to change stored data.
					if (node1.DecodeJson((String) msg.obj)) {
						// 处理返回信息
						ConfigControl.setConfigControl(SwitchActivity.this,
                                node1.mInfo.miResult);
                        Toast.makeText(SwitchActivity.this, node1.mInfo.strDescription, Toast.LENGTH_SHORT).show();
						if (node1.mInfo.miResult == 0) {
                            // A fresh Baby gets only the fields the reply fills. Id fields skip
                            // both "" and the text "null" before Long.parseLong, so "57" sets baby
                            // id 57 in the Baby, the User and StaticData, while "null" leaves them
                            // unset; text fields skip only "".
                            Baby baby = new Baby();
							if (!"".equals(node1.mInfo.mstrBabyid)&&!"null".equals(node1.mInfo.mstrBabyid)) {
								baby.setBabyId(Long.parseLong(node1.mInfo.mstrBabyid));
                                m_user.setLastBabyId(Long.parseLong(node1.mInfo.mstrBabyid));
								StaticData.baby_id = Long.parseLong(node1.mInfo.mstrBabyid);
							}
							if (!"".equals(node1.mInfo.mstrBabyHeadfile)) {
								baby.setLogoURL(node1.mInfo.mstrBabyHeadfile);
							}
							if (!"".equals(node1.mInfo.mstrBabyName)) {
								baby.setBabyName(node1.mInfo.mstrBabyName);
								StaticData.babyName = node1.mInfo.mstrBabyName;
							}
							if (!"".equals(node1.mInfo.mstrClassid)&&!"null".equals(node1.mInfo.mstrClassid)) {
								baby.setClassId(Long.parseLong(node1.mInfo.mstrClassid));
                                m_user.setLastClassId(Long.parseLong(node1.mInfo.mstrClassid));
								StaticData.class_id = node1.mInfo.mstrClassid;
							}
							if (!"".equals(node1.mInfo.mstrGroupid)&&!"null".equals(node1.mInfo.mstrGroupid)) {
								baby.setGroupId(Long.parseLong(node1.mInfo.mstrGroupid));
                                m_user.setLastGroupId(Long.parseLong(node1.mInfo.mstrGroupid));
								StaticData.groupid = Long.parseLong(node1.mInfo.mstrGroupid);
							}
							if (!"".equals(node1.mInfo.mstrSchoolid)&&!"null".equals(node1.mInfo.mstrSchoolid)) {
								baby.setSchoolId(Long.parseLong(node1.mInfo.mstrSchoolid));
                                m_user.setLastSchoolId(Long.parseLong(node1.mInfo.mstrSchoolid));
								StaticData.school_id = Long.parseLong(node1.mInfo.mstrSchoolid);
							}
							if (!"".equals(node1.mInfo.mstrRelation)) {
								baby.setRelation(node1.mInfo.mstrRelation);
							}
                            // The Baby is saved once all its fields are applied, before the User
                            // fields are processed.
                            m_application.updateBaby(baby);

							// The mobile number fills both the account and the mobile field of the
							// User.
							if (!"".equals(node1.mInfo.mstrMobilePhone)) {
								m_user.setUserAccount(node1.mInfo.mstrMobilePhone);
							}
							if (!"".equals(node1.mInfo.mstrCreditcnt)&&!"null".equals(node1.mInfo.mstrCreditcnt)) {
								m_user.setUserCredits(Integer
										.parseInt(node1.mInfo.mstrCreditcnt));
							}
							if (!"".equals(node1.mInfo.mstrHeadfile)) {
								m_user.setUserLogoURL(node1.mInfo.mstrHeadfile);
							}
							if (!"".equals(node1.mInfo.mstrMobilePhone)) {
								m_user.setUserMobile(node1.mInfo.mstrMobilePhone);
							}
							if (!"".equals(node1.mInfo.mstrNickname)) {
								m_user.setUserNickName(node1.mInfo.mstrNickname);
							}
							if (!"".equals(node1.mInfo.mstrGender)) {
								m_user.setUserGender(node1.mInfo.mstrGender);

							}
							if (!"".equals(node1.mInfo.mstrRealname)) {
								m_user.setUserRealName(node1.mInfo.mstrRealname);
								StaticData.userRealname = node1.mInfo.mstrRealname;
							}
							if (!"".equals(node1.mInfo.mstrUserid)&&!"null".equals(node1.mInfo.mstrUserid)) {
								m_user.setUserId(Long.parseLong(node1.mInfo.mstrUserid));
							}
                            // The User is saved once, after every field above has been applied.
                            m_application.setUser(m_user);

							// The token is stored together with an expiry parsed as a long from
							// mstrExpiretime, and is mirrored into StaticData.token.
							if (!"".equals(node1.mInfo.mstrAccesstoken)) {
								m_application
										.setToken(
												node1.mInfo.mstrAccesstoken,
												Long.parseLong(node1.mInfo.mstrExpiretime));
								StaticData.token = node1.mInfo.mstrAccesstoken;

							}
							if (!"".equals(node1.mInfo.mstrUsertype)) {
								m_application
										.setUserType(node1.mInfo.mstrUsertype);
								StaticData.usertype = node1.mInfo.mstrUsertype;
							}
							if (!"".equals(node1.mInfo.classname)) {
								StaticData.BabyClassName = node1.mInfo.classname;
							}
							// finish only schedules the close, so the event post and banner
							// request below still run after it is called.
							UserMainActivity.RUSHHEALLTHER = "RUSHHEALLTHER";
                            finish();
							// StaticData.userid was set from the tapped row before the commit
							// request was sent, so the reload event carries the chosen identity's
							// user id.
							EventBus.getDefault().post(new EventLoadUserData(StaticData.userid, 1));
                            RequestQueue queue = Volley.newRequestQueue(context);
                            // Uses a new request queue built from the activity context for the
                            // banner flag request.
                            BaseConfig.setBannerSwitchFlagUrl(context, queue, m_application);
						}
					}
				}
				break;
			case 1:
				// Final so the row-click listener can index this reply's lists after handleMessage
				// has returned.
				final SwitchNode node = new SwitchNode();
				// 服务器返回数据
				if (msg.obj != null) {

					if (node.DecodeJson((String) msg.obj)) {
						// 处理返回信息
						ConfigControl.setConfigControl(SwitchActivity.this,
								SwitchNode.iRet);
						// Clearing first makes a repeated list reply replace the rows instead of
						// appending them.
						adapter.RemoveAll();
						adapter.AddListInfos(node.lists);
						
						adapter.notifyDataSetChanged();
						// An empty identity list shows the rl_moren placeholder and hides ll_buju;
						// any rows hide the placeholder and show the list.
						if (node.lists.size() == 0 ) {
							findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
							findViewById(R.id.ll_buju).setVisibility(View.GONE);
						}else {
							findViewById(R.id.rl_moren).setVisibility(View.GONE);
							findViewById(R.id.ll_buju).setVisibility(View.VISIBLE);
						}
						mListView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									private String mstrUserid;

									@Override
									public void onItemClick(
											AdapterView<?> parent, View arg1,
											int position, long arg3) {
										// position indexes node.lists directly, in the order the
										// items were handed to the adapter.
										SwitchNode.SwitchInfo item = node.lists
												.get(position);
										mStrUserName = item.mstrDisplayname;
										mStrUserType = item.mstrUsertype;
										mStrGroupid = item.mstrGroupid;
										mStrbabyid = item.mstrBabyid;
										mstrUserid = item.mstrUserid;
										// User id and group id are written to StaticData before
										// the commit request is sent, so they hold even if the
										// commit reply does not replace them.
										StaticData.userid = Long.parseLong(mstrUserid);
										StaticData.groupid = Long.parseLong(mStrGroupid);
										StaticData.userName = mStrUserName;
                                        // The application takes the chosen type at once; a commit
                                        // reply with a non-empty usertype sets it again.
                                        m_application.setUserType(mStrUserType);
                                        BaseConfig.setChooseShenFenURL();
                                        // Sends the commit for this row with the activity's
                                        // request queue; its reply comes back to this handler as
                                        // message 0.
                                        Requset(context, queue, mStrUserType, mStrGroupid, mStrbabyid);

									}
								});
					}
				}
				break;
			}
		}
	};

}
