/*
 * Shows one student's attendance records for a single time value as a list. The public static
 * mstrStudentid and mstrTime are read once in initView, so they need to hold the wanted values
 * before the activity is created. initView builds the day-info URL from the user's last school and
 * class ids plus those two values, and Requset fetches it. mHandler decodes the reply, replaces
 * the adapter's rows and shows rl_moren as the empty state when no records came back.
 */
package com.ixnonix.actvity.personalset;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixnonix.R;
import com.ixnonix.adapter.InformAttendPersonalHistoryAdapter;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.InformAttendFamilyHistoryNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择学生考勤历史具体信息
 */
public class PersonalHistoryDetailActivity extends BaseActivity{

    private ListView mListView;
    private InformAttendPersonalHistoryAdapter adapter;
    private MyKidApplication m_application;
    private User m_user;
    /**
     * Static, so the value outlives this activity and is shared by every instance until it is
     * reassigned.
     */
    public static String mstrStudentid="";
    public static String mstrTime="";
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_left:
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_historypersonalhistory,"考勤记录",false);
        SetHeadLeftText("");
        SetBackGroundColor(Color.parseColor("#ffffff"));
        m_application = (MyKidApplication)getApplication();
        m_user = m_application.getUser_2();
        initView();
    }

    private void initView(){
        mListView=(ListView)findViewById(R.id.listview);
        findViewById(R.id.tv_left).setOnClickListener(clickListener);
        // The adapter starts empty; the notify call only draws the empty list until the response
        // arrives.
        adapter = new InformAttendPersonalHistoryAdapter(this);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Reads m_user without a null check, so opening this screen needs a loaded user. The URL
        // is stored in BaseConfig and read back by Requset.
        BaseConfig.setChildKaoQinDayInfoURL(m_user.getLastSchoolId(),m_user.getLastClassId(),mstrStudentid,mstrTime);
        Requset(context,queue);
    }

    /**
     * A StringRequest built with only a URL and listeners is a GET. The response text goes to
     * mHandler as what 0. Errors are only logged and the dialog closed, which leaves the list
     * empty and rl_moren unchanged.
     */
    public void Requset(Context context, RequestQueue queue){
        BaseConfig.showDialog(context);
        StringRequest mStringRequest = new StringRequest(BaseConfig.getChildKaoQinDayInfoURL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Volley", "response -> " + response.toString());
                        String strResult=response.toString();
                        android.os.Message message=new android.os.Message();
                        message.what=0;
                        message.obj=strResult;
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
        queue.add(mStringRequest);
        // Volley's start() stops any running dispatchers and starts new ones, so calling it after
        // add restarts a queue that was already running.
        queue.start();
    }

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    InformAttendFamilyHistoryNode node = new InformAttendFamilyHistoryNode();
                    String strRet=(String) msg.obj;
                    if(strRet!=null){
                        if (node.DecodeJson(strRet)) {
                            // The result code is read from the static iRet on the node class, not
                            // from this node instance.
                            ConfigControl.setConfigControl(PersonalHistoryDetailActivity.this, InformAttendFamilyHistoryNode.iRet);
                            // RemoveAll runs before AddListInfos so a repeat reply replaces the
                            // rows instead of appending to them; rl_moren is visible only when the
                            // decoded list is empty.
                            adapter.RemoveAll();
                            adapter.AddListInfos(node.lists);
                            adapter.notifyDataSetChanged();
                            if(node.lists.size()==0){
                                findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
                            }else{
                                findViewById(R.id.rl_moren).setVisibility(View.GONE);
                            }
                        }
                    }

                    break;
            }
        }
    };

}
