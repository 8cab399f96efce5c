/*
 * Shows the signed-in user's profile screen with credits, the relation to and name of the last
 * chosen baby, and both avatars, and sends each tap on a row or button to another screen.
 * onCreateView reads the user and last baby id from the application, binds the views, attaches one
 * shared click listener and fills the UI; onActivityCreated then binds the inherited title bar. An
 * avatar change opens a dialog activity tagged with a fresh event id. The upload result arrives on
 * the EventBus and is matched against mylogoid or childlogoid. Its file name is then posted to the
 * server, and on success the cached user or baby is updated and the image redrawn.
 */
package com.lanratra.android.family.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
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
import com.lanratra.android.family.ui.activity.ProfileChooseBabyActivity;
import com.lanratra.android.family.ui.activity.ProfileChooseRelationActivity;
import com.lanratra.android.family.ui.activity.ProfileInviteChooseRelationActivity;
import com.lanratra.android.family.ui.activity.ProfileMyPhotoAlbumActivity;
import com.lanratra.android.teacher.ui.activity.ProfileSettingActivity;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentProfile extends UBaseFragment
{
    private static final Logger logger = LoggerFactory.getLogger(FragmentProfile.class);
    
    /**
     * Request codes for startActivityForResult; onActivityResult tells the relation and child
     * chooser results apart by these values.
     */
    public static final int MYCHILD = 1893;
    public static final int RELATION = 2166;
    
    private PorterShapeImageView psimg_profile_myheadportrait, psimg_profile_childheadportrait;
    private TextView tv_profile_name,tv_profile_integral,tv_profile_relation,tv_profile_mychild;
    private RelativeLayout rl_profile_integral,rl_profile_relation,rl_profile_mychild,rl_profile_mychildimg;
    private Button bt_profile_invitation,bt_profile_myphotoalbum,bt_profile_setting;
    
    private MyKidApplication m_application;
    private User m_user;
    /**
     * Set by showRelationAndBabyName to baby name + "的" + relation and passed to the photo album
     * screen; stays empty when no baby is found.
     */
    private String displayname = "";
    /**
     * Read once in onCreateView and left at 0 when there is no user, which showUI treats as no
     * baby chosen.
     */
    private long m_babyid;
    private SmartClient m_smartclient;
    /**
     * Event ids of the avatar uploads started here; onEventMainThread routes an upload result by
     * comparing its event id with these, and both stay empty until an avatar is tapped.
     */
    private String mylogoid = "";
    private String childlogoid = "";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View newsLayout = inflater.inflate(R.layout.fragment_layout_profile, container, false);
        // Subscribes to EventUploadFileRes delivery via onEventMainThread; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
        
        m_application = (MyKidApplication) getActivity().getApplication();

        m_smartclient = new SmartClient(m_application);
        
        // The user may be null, so the display methods below check it before use.
        m_user = m_application.getUser_2();
        if (m_user != null)
        {
            m_babyid = m_user.getLastBabyId();
        }
        
        initView(newsLayout);
        setListener();
        // showUI reads the views found by initView, so it has to come after it.
        showUI();
        
        return newsLayout;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // init looks views up through getView(), which exists only after onCreateView has
        // returned; setCenterTitle depends on those views being bound.
        init();
        
        setCenterTitle(R.string.profile); // 设置标题
    }
    
    private void initView(View newsLayout)
    {
        psimg_profile_myheadportrait = (PorterShapeImageView) newsLayout.findViewById(R.id.psimg_headportrait_profile);
        psimg_profile_childheadportrait = (PorterShapeImageView) newsLayout.findViewById(R.id.psimg_profile_childheadportrait);
        tv_profile_name = (TextView) newsLayout.findViewById(R.id.tv_name);
        tv_profile_integral = (TextView) newsLayout.findViewById(R.id.tv_profile_integral);
        tv_profile_relation = (TextView) newsLayout.findViewById(R.id.tv_profile_relation);
        tv_profile_mychild = (TextView) newsLayout.findViewById(R.id.tv_profile_mychild);
        rl_profile_integral = (RelativeLayout) newsLayout.findViewById(R.id.rl_profile_integral);
        rl_profile_relation = (RelativeLayout) newsLayout.findViewById(R.id.rl_profile_relation);
        rl_profile_mychild = (RelativeLayout) newsLayout.findViewById(R.id.rl_profile_mychild);
        rl_profile_mychildimg = (RelativeLayout) newsLayout.findViewById(R.id.rl_profile_mychildimg);
        bt_profile_invitation = (Button) newsLayout.findViewById(R.id.bt_profile_invitation);
        bt_profile_myphotoalbum = (Button) newsLayout.findViewById(R.id.bt_profile_myphotoalbum);
        bt_profile_setting = (Button) newsLayout.findViewById(R.id.bt_profile_setting);
    }

    private void setListener()
    {
        psimg_profile_myheadportrait.setOnClickListener(listener);
        rl_profile_integral.setOnClickListener(listener);
        rl_profile_relation.setOnClickListener(listener);
        rl_profile_mychild.setOnClickListener(listener);
        rl_profile_mychildimg.setOnClickListener(listener);
        bt_profile_invitation.setOnClickListener(listener);
        bt_profile_myphotoalbum.setOnClickListener(listener);
        bt_profile_setting.setOnClickListener(listener);
    }

    /**
     * One listener shared by all clickable views, dispatching on the view id.
     */
    private View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                /** 点击头像，修改头像*/
                case R.id.psimg_headportrait_profile:
                    Intent intent_headportrait = new Intent();
                    // A new id per tap, so only the upload started by this tap is matched in
                    // onEventMainThread; any earlier pending id is overwritten.
                    mylogoid = String.valueOf(EventIdRender.render());
                    intent_headportrait.putExtra("mylogoid", mylogoid);
                    intent_headportrait.setClass(getActivity(), ProfileChangeLogoDialogActivity.class);
                    startActivity(intent_headportrait);
                    break;
               /** 我的相册*/
                case R.id.bt_profile_myphotoalbum:
                    // Without a user nothing opens, since the album needs the user id, last group
                    // id and logo URL.
                    if (m_user != null)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("userid", m_user.getUserId());
                        intent.putExtra("groupid", m_user.getLastGroupId());
                        intent.putExtra("userlogo", m_user.getUserLogoURL());
                        intent.putExtra("displayname", displayname);
                        intent.setClass(getActivity(), ProfileMyPhotoAlbumActivity.class);
                        startActivity(intent);
                        
                    }
                    break;
                /** 邀请好友*/
                case R.id.bt_profile_invitation:
                  Intent intent_choose = new Intent(getActivity(), ProfileInviteChooseRelationActivity.class);
                  startActivity(intent_choose);
                  break;
                /** 打开并选择关系*/
                case R.id.rl_profile_relation:
                    // The chosen relation comes back to onActivityResult under RELATION.
                    startActivityForResult(new Intent(getActivity(), ProfileChooseRelationActivity.class), RELATION);
                    break;
                /** 打开并选择孩子*/
                case R.id.rl_profile_mychild:
                    startActivityForResult(new Intent(getActivity(), ProfileChooseBabyActivity.class), MYCHILD);
                    break;
                  /** 点击孩子头像，修改孩子头像*/
                case R.id.rl_profile_mychildimg:
                    Intent intent_child_headportrait = new Intent();
                    // Opens the same dialog as the own avatar, but stores the id in childlogoid so
                    // the upload result goes to the child update; the extra key is still
                    // "mylogoid".
                    childlogoid = String.valueOf(EventIdRender.render());
                    intent_child_headportrait.putExtra("mylogoid", childlogoid);
                    intent_child_headportrait.setClass(getActivity(), ProfileChangeLogoDialogActivity.class);
                    startActivity(intent_child_headportrait);
                    break;
                /** 设置*/
                case R.id.bt_profile_setting:
                    startActivity(new Intent(getActivity(), ProfileSettingActivity.class));
                    break;
                default:
                    break;
            }
        }
    };
    
    private void showUI()
    {
        /** 积分*/
        tv_profile_integral.setText(String.valueOf(m_user != null?m_user.getUserCredits():0));
        /** 关系  孩子名字*/
        if (m_user != null)
        {
            String relation = "请选择";// 与孩子的关系
            String babyname = "请先选择";// 孩子名字
            // The placeholder texts stay when there is no baby id or the baby is not found, and
            // the relation row is then disabled; onActivityResult enables it again once a child is
            // chosen.
            if (m_babyid > 0 && m_application.getBaby(m_babyid) != null)
            {
                Baby baby = m_application.getBaby(m_babyid);
                relation = baby.getRelation();
                babyname = baby.getBabyName();
            }
            else
            {
                rl_profile_relation.setEnabled(false);
            }
            tv_profile_relation.setText(relation);
            tv_profile_mychild.setText(babyname);
        }
        /** 头像*/
        showHeadPortrait();
        /** 孩子头像*/
        showChildHeadPortrait();
        /** 孩子名字和关系*/
        showRelationAndBabyName();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** 显示头像*/
    private void showHeadPortrait()
    {
        if (m_user != null)
        {
            String s = StringUtils.NotEmpty(m_user.getUserLogoURL()) ? m_application.getFileURL(m_user.getUserLogoURL(),
                    1) : "drawable://2130837756";
            ToolImage.getInstance(getActivity()).displayImage(s, psimg_profile_myheadportrait);
        }
        
    }
    
    /** 显示孩子头像*/
    private void showChildHeadPortrait()
    {
        // Uses the user's current last baby id rather than m_babyid, so a child chosen after
        // creation is reflected here.
        if (m_user != null && m_application.getBaby(m_user.getLastBabyId()) != null)
        {
            String logoURL = m_application.getBaby(m_user.getLastBabyId()).getLogoURL();
            String s = StringUtils.NotEmpty(logoURL) ? m_application.getFileURL(logoURL,
                    1) : "drawable://2130838067";
            ToolImage.getInstance(getActivity()).displayImage(s, psimg_profile_childheadportrait);
        }
    }

    /** 孩子名字和关系*/
    private void showRelationAndBabyName()
    {
      Baby baby = m_user != null ? m_application.getBaby(m_user.getLastBabyId()) : null;
      
      if(baby != null){
        // For example, baby name "A" and relation "B" give "A的B".
        displayname = baby.getBabyName() + "的" + baby.getRelation();
        tv_profile_name.setText(displayname);
      }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // -1 is Activity.RESULT_OK; cancelled results and results without data are ignored.
        if (requestCode == RELATION && -1 == resultCode && data != null)
        {
            String relation = data.getStringExtra("relation");
            tv_profile_relation.setText(relation);
        }
        else if (requestCode == MYCHILD && -1 == resultCode && data != null)
        {
            if (m_user != null)
            {
                // The relation shown comes from the baby now stored as the user's last baby, not
                // from the returned intent.
                Baby baby = m_application.getBaby(m_user.getLastBabyId());
                tv_profile_relation.setText(baby.getRelation());
            }
            String mychild = data.getStringExtra("mychild");
            tv_profile_mychild.setText(mychild);
            rl_profile_relation.setEnabled(true);
            showChildHeadPortrait();
        }
    }

    public void onEventMainThread(EventUploadFileRes res)
    {
        // Result code 1 is treated as a finished upload and 0 as a failure; any other code is
        // ignored.
        if (res.getResultCode() == 1)
        {
            if (m_user!=null && res.getEventId().equals(mylogoid)) {
                // ============================================================
                // 上传成功，服务器返回文件名
                // 调用接口通知服务器
                // iconfile: 头像文件名
                // ============================================================
                Map<String, String> map = res.getFileMap();
                String userLogoURL = "";
                
                // The loop keeps only the value of the last entry, which is the file name when one
                // file was uploaded; an empty map leaves "" to be sent.
                for (Map.Entry<String, String> entry: map.entrySet())
                {
                    userLogoURL = entry.getValue();
                }
                sendHeadPortrait(userLogoURL);
            }
            else if (m_user!=null && res.getEventId().equals(childlogoid)) {
                Map<String, String> map = res.getFileMap();
                String userLogoURL = "";
                for (Map.Entry<String, String> entry: map.entrySet())
                {
                    userLogoURL = entry.getValue();
                }
                sendchildHeadPortrait(userLogoURL);
            }
        }
        else if (res.getResultCode() == 0)
        {
            // Shows the failure toast only for uploads started from this screen; events from other
            // screens are ignored.
            if ( res.getEventId().equals(childlogoid) || res.getEventId().equals(mylogoid)) {
                Toast.makeText(getActivity(), "头像发送失败:"+res.getResultMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private void sendHeadPortrait(final String userLogoURL)
    {
      // Posts to /account/users/{userId} with an empty nickname and the uploaded file name as
      // iconfile.
      String url = m_application.getApisServerURL() + "/account/users/" + m_user.getUserId();
      
      SmartParams params = new SmartParams();
      params.put("nickname", "");
      params.put("iconfile", userLogoURL);
      
      m_smartclient.post(url, params, new SmartCallback<Result>()
      {
          @Override
          public void onFailure(int statusCode, String message)
          {
              logger.error("GroupShare failure : " + statusCode + "," + message);
              Toast.makeText(m_application, "头像修改失败", Toast.LENGTH_SHORT).show();
          }
          
          @Override
          public void onSuccess(int statusCode, Result result)
          {
              // The cached user gets the new logo only after the server accepts it, and is saved
              // through setUser before showHeadPortrait redraws from it.
              m_user.setUserLogoURL(userLogoURL);
              m_application.setUser(m_user);
              Toast.makeText(m_application, "头像修改成功", Toast.LENGTH_SHORT).show();
              
              m_user.setUserLogoURL(userLogoURL);
              showHeadPortrait();
          }
      }, Result.class);
    }
    
    /** 修改孩子头像*/
    private void sendchildHeadPortrait(final String userLogoURL)
    {
        // Posts to /nsm/users/{userId}/babys/{lastBabyId}, so the child whose avatar changes is
        // the user's current last baby.
        String url = m_application.getApisServerURL() + "/nsm/users/" + m_user.getUserId() + "/babys/" + m_user.getLastBabyId();
        
        SmartParams params = new SmartParams();
        params.put("headfile", userLogoURL);
        
        m_smartclient.post(url, params, new SmartCallback<Result>()
        {
            @Override
            public void onFailure(int statusCode, String message)
            {
                logger.error("GroupShare failure : " + statusCode + "," + message);
                Toast.makeText(m_application, "头像修改失败", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onSuccess(int statusCode, Result result)
            {
              m_application.setUser(m_user);
                Toast.makeText(m_application, "头像修改成功", Toast.LENGTH_SHORT).show();
                
                Baby baby = m_application.getBaby(m_user.getLastBabyId());
                // The stored baby is updated through updateBaby before the redraw, so
                // showChildHeadPortrait reads the new logo name.
                if(baby != null){
                  baby.setLogoURL(userLogoURL);
                  m_application.updateBaby(baby);
                  
                  showChildHeadPortrait();
                }
            }
        }, Result.class);
    }
}
