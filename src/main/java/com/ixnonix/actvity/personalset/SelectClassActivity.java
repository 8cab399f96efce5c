/*
 * Lets a parent pick a class for the current baby. On creation it points the class-list URL at the
 * logged-in user's id, sends a GET through Volley with JSON and token headers, and passes the raw
 * reply string to a main-thread Handler as message 0. The handler decodes the reply into a
 * SelectClassNode, refills the adapter, switches between the empty placeholder and the list
 * layout, and wires item clicks. A click copies the chosen class, school and group into
 * StaticData, writes the group id onto the stored Baby for StaticData.baby_id, sets the
 * UserMainActivity flag and closes the screen.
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

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixnonix.R;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.adapter.SelectClassAdapter;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.SelectClassNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.HashMap;
import java.util.Map;

/**
 *@ClassName: SelectClassActivity
 *@Description: 家长选择班级
 */
public class SelectClassActivity extends BaseActivity {
    String mstrChoseClass = "";
    private ListView mListView;
    private SelectClassAdapter adapter;
    private MyKidApplication m_application;
    private User m_user;

    /**
     * Copied from StaticData.baby_id at click time and used only to look up the Baby whose group
     * id is overwritten.
     */
    private long m_babyid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_selectclass,"选择班级", false);
        SetHeadLeftText("");
        SetBackGroundColor(Color.parseColor("#ffffff"));
        m_application = (MyKidApplication) this.getApplication();
        m_user = m_application.getUser_2();
        initView();

    }

    private void initView() {
        // Must run before Requset, because Requset reads the URL back from BaseConfig rather than
        // taking it as an argument.
        BaseConfig.setChooseClassURL(m_application.getUserId_2());
        // The reply is delivered on the main thread only after initView returns, so the adapter
        // assigned below already exists when the handler fills it.
        Requset(context, queue);
        findViewById(R.id.tv_left).setOnClickListener(clickListener);
        mListView = (ListView) this.findViewById(R.id.listview);
        adapter = new SelectClassAdapter(this);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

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
    public void Requset(Context context, RequestQueue queue){
        // The progress dialog opened here is closed by whichever listener fires; on success it
        // closes after the message is queued.
        BaseConfig.showDialog(context);
        StringRequest mStringRequest;
        // With only a URL and listeners, StringRequest issues a GET.
        mStringRequest = new StringRequest(BaseConfig.getChooseClassURL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Volley", "response -> " + response.toString());
                        String strResult = response.toString();
                        // The reply is sent to mHandler tagged 0 so that decoding and all view
                        // changes happen in handleMessage.
                        Message message = new Message();
                        message.what = 0;
                        message.obj = strResult;
                        mHandler.sendMessage(message);

                        BaseConfig.cancelDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only closes the dialog: no message is sent, so the list keeps
                // whatever it showed before, which is empty on first load.
                Log.e("Volley", error.getMessage(), error);
                BaseConfig.cancelDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // The Authorization value is the literal "Token" followed directly by the
                // application's current token.
                headers.put("Authorization", "Token" + m_application.getToken());
                return headers;
            }
        };
        queue.add(mStringRequest);
        queue.start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Declared final so the click listener below can read this reply's lists after
                    // handleMessage has returned.
                    final SelectClassNode node = new SelectClassNode();
                    // 服务器返回数据
                    if (msg.obj != null) {

                        // Nothing in the view changes unless DecodeJson returns true; when it
                        // does, ConfigControl first gets the node's static iRet before the list is
                        // rebuilt.
                        if (node.DecodeJson((String) msg.obj)) {
                            // 处理返回信息
                            ConfigControl.setConfigControl(
                                    SelectClassActivity.this,
                                    SelectClassNode.iRet);
                            // Clearing first makes a repeated reply replace the rows instead of
                            // appending to them.
                            adapter.RemoveAll();
                            adapter.AddListInfos(node.lists);
                            adapter.notifyDataSetChanged();
                            // Zero classes shows the rl_moren placeholder and hides ll_buju; for
                            // example, three classes hide the placeholder and show the list.
                            if (node.lists.size() == 0 ) {
                                findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_buju).setVisibility(View.GONE);
                            }else {
                                findViewById(R.id.rl_moren).setVisibility(View.GONE);
                                findViewById(R.id.ll_buju).setVisibility(View.VISIBLE);
                            }
                            // The listener is replaced on each decoded reply and captures that
                            // reply's node, so position is used directly as an index into
                            // node.lists in the order the items were handed to the adapter.
                            mListView
                                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent,
                                                                View arg1, int position, long arg3) {
                                            SelectClassNode.SelectClassInfo item = node.lists
                                                    .get(position);
                                            int groupid = item.mIgroupid;
                                            // class_id is kept as a String while school_id and
                                            // groupid keep the numeric types of the item.
                                            StaticData.class_id = String
                                                    .valueOf(item.mIclassid);
                                            StaticData.school_id = item.mIschoolid;
                                            StaticData.BabyClassName = item.mstrClassname;
                                            StaticData.groupid = groupid;

                                            m_babyid = StaticData.baby_id;
                                            Baby baby;
                                            baby = m_application.getBaby(m_babyid);
                                            // The int group id is turned into a long by way of its
                                            // text, e.g. 12 becomes "12" and then 12L, before
                                            // updateBaby stores it.
                                            baby.setGroupId(Long.parseLong(groupid + ""));

                                            m_application.updateBaby(baby);
                                            // Sets the shared UserMainActivity.RUSHHEALLTHER flag
                                            // to its own name before this screen closes.
                                            UserMainActivity.RUSHHEALLTHER = "RUSHHEALLTHER";
                                            finish();


                                        }
                                    });
                        }
                    }
                    break;
            }
        }
    };

}
