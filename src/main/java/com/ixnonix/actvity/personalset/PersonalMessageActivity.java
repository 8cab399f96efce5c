/*
 * Shows the signed-in user's profile page with avatar, nickname and account number, and opens a
 * separate screen to edit each one. An avatar change works by event id: each tap creates a new id
 * and passes it to the logo dialog activity. This activity is registered on EventBus and waits for
 * an EventUploadFileRes carrying that same id. When the upload succeeds, the returned file URL is
 * posted to the account endpoint. Only after the server accepts it is the shared user object
 * updated, stored back in the application and the avatar redrawn.
 */
package com.ixnonix.actvity.personalset;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.imgutils.RoundImageView;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.EventIdRender;
import com.lanratra.android.common.event.EventUploadFileRes;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.activity.ProfileChangeLogoDialogActivity;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersonalMessageActivity extends BaseActivity {
    
    private final static Logger logger = LoggerFactory.getLogger(PersonalMessageActivity.class);

    /**
     * Request code checked in onActivityResult; its result carries a "relation" extra that is
     * written into the nickname text view.
     */
    public final static int RELATION = 2166;
    
    /**
     * Static flag shared between screens: when it is not empty, onResume reloads the nickname from
     * the user object. It is never cleared here, so once set, every later resume reloads the name.
     */
    public static String PERSONALINFO = "";
    
    /**
     * Request code for the child-switch result; that branch reads the current baby through
     * StaticData.baby_id.
     */
    public static final int MYCHILD = 1893;
    
    // 拍照和选择照片
	private static final int CHOOSE_PICTURE = 2087;
	private static final int TAKE_PICTURE = 2088;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_headpic:
                {//跳转到修改头像界面
                	Intent intent_headportrait = new Intent();
                	// A new id is created on every tap, so onEventMainThread acts only on the
                	// upload result of the latest tap and ignores results tagged with any other
                	// id.
                	mylogoid = String.valueOf(EventIdRender.render());
                	intent_headportrait.putExtra("mylogoid", mylogoid);
                	intent_headportrait.setClass(PersonalMessageActivity.this, ProfileChangeLogoDialogActivity.class);
                	startActivity(intent_headportrait);
                }
                    break;
                case R.id.tv_left://返回
                	finish();
                    break;
                case R.id.rl_nich://修改昵称
                	Intent intent = new Intent(PersonalMessageActivity.this, PersonalMessageNichActivity.class);
                	startActivity(intent);
                    break;
                case R.id.rl_phonenumbert://修改帐号
                	Intent intent2 = new Intent(PersonalMessageActivity.this, PersonalMessageChageAccountActivity.class);
                	startActivity(intent2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Id of the pending avatar upload, matched against each EventUploadFileRes; it stays empty
     * until the avatar row is first tapped.
     */
    private String mylogoid = "";
    
    private User m_user;              // 用户对象
    
    private SmartClient m_smartclient;
    
    private MyKidApplication  m_application;
    
    private long m_babyid;            //儿童id
    
    private PopupWindow popupMenu;
    
    private RoundImageView psimg_profile_myheadportrait;

    private String localurl = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_personalmessage, "个人信息",false);
		SetHeadLeftText("");
		SetBackGroundColor(Color.parseColor("#ffffff"));
        // 数据初始化
        // 注册事件
        EventBus.getDefault().register(this);
        m_application = (MyKidApplication)getApplication();
        
        m_smartclient = new SmartClient(m_application);
        
        // The user is read once here and shared by every handler; sendHeadPortrait changes this
        // same object and then stores it back in the application.
        m_user = m_application.getUser_2();
        
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus stops delivering upload results after
        // the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	if (!"".equals(PersonalMessageActivity.PERSONALINFO)) {//昵称修改返回
			((TextView) findViewById(R.id.tv_nich)).setText(m_user.getUserRealName());
		}
    }
    
    private void initView() {
    	if (m_user != null) {
    		// The baby id is copied only when a user exists.
    		m_babyid = StaticData.baby_id;
        }
    	
    	psimg_profile_myheadportrait = (RoundImageView) findViewById(R.id.tv_headpic);
    
        findViewById(R.id.rl_headpic).setOnClickListener(clickListener);
        findViewById(R.id.rl_nich).setOnClickListener(clickListener);
        findViewById(R.id.rl_phonenumbert).setOnClickListener(clickListener);
        findViewById(R.id.tv_left).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.tv_nich)).setText(m_user.getUserRealName());
        ((TextView) findViewById(R.id.tv_phonenumber)).setText(m_application.getUserAccount());
        
        showHeadPortrait();
    }
    
    //界面回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every branch needs RESULT_OK and non-null data; a cancelled or empty result leaves the
    	// views unchanged.
    	if(requestCode == RELATION && Activity.RESULT_OK ==resultCode && data !=null){//与孩子的关系返回
            String relation = data.getStringExtra("relation");
            ((TextView) findViewById(R.id.tv_nich)).setText(relation);
        }else if (requestCode == MYCHILD && Activity.RESULT_OK ==resultCode && data !=null) {//切换孩子返回 
        	if (m_user != null) {
        		Baby baby =m_application.getBaby(StaticData.baby_id);
                ((TextView) findViewById(R.id.tv_nich)).setText(baby.getRelation());
        	}
        	 data.getStringExtra("mychild");
        	 
        		((TextView) findViewById(R.id.tv_nich)).setEnabled(true);
        }
    }
    
    /**
     *事件
     */
    public void onEventMainThread(EventUploadFileRes res) {
        // Result code 1 is handled as success and 0 as failure; any other code is dropped without
        // feedback.
        if (res.getResultCode() == 1) {//相同事件ID处理
            if (m_user != null && res.getEventId().equals(mylogoid)) {
            	Map<String, String> 	map= res.getFileMap();
            	String userLogoURL = "";
            	// Every entry is walked and the last value wins, so with several files only the
            	// last one in iteration order is sent; an empty map leaves the URL as the empty
            	// string.
            	for (Map.Entry<String, String> entry : map.entrySet()) {
            		userLogoURL = entry.getValue();
				}
            	sendHeadPortrait(userLogoURL);
            }
        } else if (res.getResultCode() == 0) {
            if (res.getEventId().equals(mylogoid)) {
                // 更新头像失败
                Toast.makeText(this, "头像发送失败" + ":" + res.getResultMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    //修改头像
    private void sendHeadPortrait(final String userLogoURL) {
        
        // The endpoint is the API base plus "/account/users/" plus the user id; for example, user
        // id 42 gives a path ending in "/account/users/42".
        String url = new StringBuilder().append(m_application.getApisServerURL()).append("/account/users/")
        		.append(m_user.getUserId()).toString();
        
        SmartParams params = new SmartParams();
        params.put("nickname","");
        // Only the icon file is meant to change; the nickname field goes out as an empty string.
        params.put("iconfile", userLogoURL);
        m_smartclient.post(url, params, new SmartCallback<Result>(){

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                logger.error("GroupShare failure : " + errorCode + "," + errorMessage);
                Toast.makeText(PersonalMessageActivity.this, "头像修改失败", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onSuccess(int statusCode, Result result) {
            	// The server's result is handed to ConfigControl before any local state changes.
            	ConfigControl.setConfigControl(PersonalMessageActivity.this, result.getResult());
                
                // The local user is updated only in this success path; on failure the old logo URL
                // stays and only a toast is shown.
                m_user.setUserLogoURL(userLogoURL);
                
                m_application.setUser(m_user);
            	Toast.makeText(PersonalMessageActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
            
            	m_user.setUserLogoURL(userLogoURL);
            	
            	showHeadPortrait();
            	// Sets the static RUSHHEADPIC field on UserMainActivity once the change is
            	// confirmed.
            	UserMainActivity.RUSHHEADPIC = "GETHEADPIOC";
            }
        } , Result.class);
    }
    
    private void showHeadPortrait() {
        if (m_user != null) {
        	String imageUrl = "";
        	// A stored logo path is turned into a full file URL through getFileURL with argument
        	// 1; without one, a fixed drawable URI is displayed instead.
        	if (StringUtils.NotEmpty(m_user.getUserLogoURL())) {
        		imageUrl = m_application.getFileURL(m_user.getUserLogoURL(), 1);
			}else {
				imageUrl = "drawable://2130837514";
			}
            
            ToolImage.getInstance(this).displayImageForGroup(imageUrl, psimg_profile_myheadportrait);
        }
    }
    
    
}
