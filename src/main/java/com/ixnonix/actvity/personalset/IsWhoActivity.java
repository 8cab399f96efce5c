/*
 * Lets the user pick their relation to the currently selected baby from six fixed choices and
 * saves it to the server. initView checks the icon for the relation already stored on the Baby. A
 * tap on a row sets mstrChoseWho, redraws the six icons so only that row is checked, and calls
 * url, which builds the endpoint from the user id and baby id and posts the relation with Volley.
 * The response text goes to mHandler, which decodes it and shows the server's message. On result
 * 0, mHandler also writes mstrChoseWho into the local Baby record and closes the screen, so that
 * field links the tap to the later local update.
 */
package com.ixnonix.actvity.personalset;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnonix.R;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.IsWhoNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.application.MainerApplication;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我是  爸爸 妈妈 爷爷 奶奶 外公 外婆
 */
public class IsWhoActivity extends BaseActivity {

    /**
     * Declared as MainerApplication but filled in onCreate with a MyKidApplication cast; it
     * supplies the user, baby records, user id and auth token used here.
     */
    private MainerApplication m_application;
    private User m_user;
    /**
     * Copy of StaticData.baby_id, read again in both initView and url, so the id used on submit is
     * the global value at the time of the tap.
     */
    private long m_babyid;
    /**
     * Relation label last tapped, empty until a row is chosen; mHandler reads it when a reply
     * arrives, so it saves the latest tap rather than the value that particular request carried.
     */
    String mstrChoseWho="";
    /**
     * One listener serves the back text and all six rows, dispatching on view id. Every row case
     * follows the same steps: set the label, show choose on its own icon and chooseno on the other
     * five, then submit at once with no confirm step.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_left:
                    finish();
                    break;
                // Example: tapping the dad row sets 爸爸 (dad), checks iv_choseba, unchecks the
                // other five icons and sends relation 爸爸 straight away.
                case R.id.rl_chosebaba:
                    mstrChoseWho="爸爸";
                    ((ImageView) findViewById(R.id.iv_choseba)).setImageResource(R.drawable.choose);
                    ((ImageView) findViewById(R.id.iv_chosema)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_choseye)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosenai)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosegong)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosepo)).setImageResource(R.drawable.chooseno);
                    url(mstrChoseWho);
                    break;
                case R.id.rl_chosemum:
                    mstrChoseWho="妈妈";
                    ((ImageView) findViewById(R.id.iv_choseba)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosema)).setImageResource(R.drawable.choose);
                    ((ImageView) findViewById(R.id.iv_choseye)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosenai)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosegong)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosepo)).setImageResource(R.drawable.chooseno);
                    url(mstrChoseWho);
                    break;
                // The four grandparent rows pair 爷爷 with iv_choseye, 奶奶 with iv_chosenai, 外公 with
                // iv_chosegong and 外婆 with iv_chosepo, in the same pattern as the parent rows.
                case R.id.rl_choseyeye:
                    mstrChoseWho="爷爷";
                    ((ImageView) findViewById(R.id.iv_choseba)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosema)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_choseye)).setImageResource(R.drawable.choose);
                    ((ImageView) findViewById(R.id.iv_chosenai)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosegong)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosepo)).setImageResource(R.drawable.chooseno);
                    url(mstrChoseWho);
                    break;
                case R.id.rl_chosenainai:
                    mstrChoseWho="奶奶";
                    ((ImageView) findViewById(R.id.iv_choseba)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosema)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_choseye)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosenai)).setImageResource(R.drawable.choose);
                    ((ImageView) findViewById(R.id.iv_chosegong)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosepo)).setImageResource(R.drawable.chooseno);
                    url(mstrChoseWho);
                    break;
                case R.id.rl_chosewaigong:
                    mstrChoseWho="外公";
                    ((ImageView) findViewById(R.id.iv_choseba)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosema)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_choseye)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosenai)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosegong)).setImageResource(R.drawable.choose);
                    ((ImageView) findViewById(R.id.iv_chosepo)).setImageResource(R.drawable.chooseno);
                    url(mstrChoseWho);
                    break;
                case R.id.rl_chosewaipuo:
                    mstrChoseWho="外婆";
                    ((ImageView) findViewById(R.id.iv_choseba)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosema)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_choseye)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosenai)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosegong)).setImageResource(R.drawable.chooseno);
                    ((ImageView) findViewById(R.id.iv_chosepo)).setImageResource(R.drawable.choose);
                    url(mstrChoseWho);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_iswho,"我是", false);
        SetBackGroundColor(Color.parseColor("#ffffff"));
        // The left header text is blank, but tv_left still closes the screen through
        // clickListener.
        SetHeadLeftText("");
        m_application = (MyKidApplication)getApplication();
        // m_user may be null; url then sends nothing, while initView reads only the baby and not
        // the user.
        m_user = m_application.getUser_2();
        initView();
    }

    /**
     * Wires all seven listeners, then pre-checks the icon that matches the baby's saved relation.
     * If the relation equals none of the six labels, every icon keeps the image set in the layout.
     */
    private void initView(){
        findViewById(R.id.rl_chosebaba).setOnClickListener(clickListener);
        findViewById(R.id.rl_chosemum).setOnClickListener(clickListener);
        findViewById(R.id.rl_choseyeye).setOnClickListener(clickListener);
        findViewById(R.id.rl_chosenainai).setOnClickListener(clickListener);
        findViewById(R.id.rl_chosewaigong).setOnClickListener(clickListener);
        findViewById(R.id.rl_chosewaipuo).setOnClickListener(clickListener);
        findViewById(R.id.tv_left).setOnClickListener(clickListener);

        // The baby shown is whichever one StaticData.baby_id names when the screen opens.
        m_babyid=StaticData.baby_id;
        Baby baby=m_application.getBaby(m_babyid);
        // Exact string equality against the same six labels the click cases send, so a stored
        // relation shows as checked only if it matches one of them character for character.
        if(baby.getRelation().equals("爸爸")){
            ((ImageView) findViewById(R.id.iv_choseba)).setImageResource(R.drawable.choose);
            ((ImageView) findViewById(R.id.iv_chosema)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_choseye)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosenai)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosegong)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosepo)).setImageResource(R.drawable.chooseno);
        }else if(baby.getRelation().equals("妈妈")) {
            ((ImageView) findViewById(R.id.iv_choseba)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosema)).setImageResource(R.drawable.choose);
            ((ImageView) findViewById(R.id.iv_choseye)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosenai)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosegong)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosepo)).setImageResource(R.drawable.chooseno);
        }else if(baby.getRelation().equals("爷爷")){
            ((ImageView) findViewById(R.id.iv_choseba)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosema)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_choseye)).setImageResource(R.drawable.choose);
            ((ImageView) findViewById(R.id.iv_chosenai)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosegong)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosepo)).setImageResource(R.drawable.chooseno);
        }else if(baby.getRelation().equals("奶奶")){
            ((ImageView) findViewById(R.id.iv_choseba)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosema)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_choseye)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosenai)).setImageResource(R.drawable.choose);
            ((ImageView) findViewById(R.id.iv_chosegong)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosepo)).setImageResource(R.drawable.chooseno);
        }else if(baby.getRelation().equals("外公")){
            ((ImageView) findViewById(R.id.iv_choseba)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosema)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_choseye)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosenai)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosegong)).setImageResource(R.drawable.choose);
            ((ImageView) findViewById(R.id.iv_chosepo)).setImageResource(R.drawable.chooseno);
        }else if(baby.getRelation().equals("外婆")){
            ((ImageView) findViewById(R.id.iv_choseba)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosema)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_choseye)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosenai)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosegong)).setImageResource(R.drawable.chooseno);
            ((ImageView) findViewById(R.id.iv_chosepo)).setImageResource(R.drawable.choose);
        }
    }

    /**
     * Sends nothing when no user is loaded. Otherwise it sets the endpoint in BaseConfig from the
     * user id and baby id first, because setIsWhoRequest reads the URL back from BaseConfig
     * instead of taking it as a parameter.
     */
    public void url(String strChoseWho) {
        if (m_user != null) {
            m_babyid=StaticData.baby_id;
            Baby baby=m_application.getBaby(m_babyid);
            BaseConfig.setIsWhoURL(m_application.getUserId_2(), baby.getBabyId());
            // context and queue are not declared in this class, so they are the fields inherited
            // from BaseActivity.
            setIsWhoRequest(context, queue,strChoseWho);
        }
    }
    /**
     * Posts a JSON body holding only the relation key. The progress dialog opened here is closed
     * in both callbacks. On success the raw JSON text goes to mHandler as what 0. On failure the
     * error is only logged and the dialog closed, so the icon drawn by the tap stays on the new
     * choice and no toast appears.
     */
    public void setIsWhoRequest(Context context, RequestQueue queue,final String strChoseWho){
        Map<String, String> params = new HashMap<>();
        params.put("relation", strChoseWho);
        BaseConfig.showDialog(context);
        // Example: choosing mom sends the body {"relation":"妈妈"} to the URL that url just stored
        // in BaseConfig.
        JsonObjectRequest newMissRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, BaseConfig.getIsWhoURL(),
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Volley", "response -> " + response.toString());
                String strResult = response.toString();
                Message message = new Message();
                message.what = 0;
                message.obj = strResult;
                // Handing the text to mHandler moves decoding, the toast and finish() into
                // handleMessage instead of the network callback.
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
            // Each request carries JSON Accept and Content-Type headers, plus an Authorization
            // value made by joining the literal Token directly to the application's token.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Token" + m_application.getToken());
                return headers;
            }
        };
        // The request is only added to the queue here; unlike the attendance history screen, this
        // method does not call queue.start().
        queue.add(newMissRequest);
    }
    /**
     * Handles only what 0. ConfigControl receives the result code first, whatever its value, and
     * the server's description is toasted for any reply that decodes.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what){
                case 0:
                    IsWhoNode node=new IsWhoNode();
                    String strRet=(String) msg.obj;
                    if(strRet!=null){
                        if(node.DecodeJson(strRet)){
                            ConfigControl.setConfigControl(IsWhoActivity.this, node.mInfo.miResult);
                            Toast.makeText(IsWhoActivity.this, node.mInfo.strDescription, Toast.LENGTH_SHORT).show();
                            // Result 0 means success: set UserMainActivity.WOSHIGET to
                            // changeiswho, store the new relation on the cached Baby (fetched
                            // again by the current StaticData.baby_id and skipped if null), then
                            // finish. Any other code leaves the screen open with only the toast.
                            if(node.mInfo.miResult==0){
                                UserMainActivity.WOSHIGET="changeiswho";
                                Baby baby=m_application.getBaby(StaticData.baby_id);
                                if(baby!=null){
                                    baby.setRelation(mstrChoseWho);
                                    m_application.updateBaby(baby);
                                }
                                finish();
                            }
                        }
                    }
                    break;
            }
        }
    };

}
