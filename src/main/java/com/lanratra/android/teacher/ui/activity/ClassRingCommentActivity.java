/*
 * Hosts a comment screen made of a photo fragment and a comment fragment, chosen by the
 * commentphotostype intent extra: 0x333 for a group photo topic identified by topicid, 0x444 for a
 * single photo identified by photoid. rend reads the extras and adds the two fragments into
 * fl_photos_crc and fl_comment_crc. Leaving through the title-bar back controls or a key press
 * calls commentback, which for the group type posts an EnventCommentBack carrying topicid on the
 * default EventBus.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.ixnonix.R;
import com.lanratra.android.family.event.EnventCommentBack;
import com.lanratra.android.teacher.ui.fragment.FragmentCommentPhoto_Group;
import com.lanratra.android.teacher.ui.fragment.FragmentCommentPhoto_Single;
import com.lanratra.android.teacher.ui.fragment.FragmentComment_Comment;

import de.greenrobot.event.EventBus;

public class ClassRingCommentActivity extends UBaseFragemtActivity
{
    
    //评论类型，评论分为集体照片等一集个人头像照片
    private int commentphotostype = 0x333;
    
    //所选择的集体照片话题id
    private long topicid;
    
    //所选择的个人头像照片
    private long photoid;
    
    
    /**
     * Passed on only to the group photo fragment.
     */
    private boolean isopen = false;
    
    private View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Notifies subscribers before the screen closes; onKeyDown makes the same call.
            commentback();
            finish();
        }

    };
    
    @Override
    public void prev(Bundle savedInstanceState)
    {
        super.prev(savedInstanceState);
        // The title feature and portrait lock are requested before init lays out the content,
        // since Android accepts window features only before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        init(R.layout.activity_classringcomment);
        setLeftImage(R.drawable.ic_main_title_back, listener);
        setLeftTitle(getString(R.string.label_action_mainbar_back),listener);
        setCenterTitle(R.string.comment);
    }

    @Override
    public void find()
    {
        
    }

    @Override
    public void bind()
    {
        
    }
    
    /**
     * Missing extras fall back to type 0x333 and ids of 0, so a bare intent opens the group layout
     * for topic 0.
     */
    private void getIntentDatas(){
        commentphotostype =  getIntent().getIntExtra("commentphotostype", 0x333);
        topicid =  getIntent().getLongExtra("topicid", 0);
        photoid =  getIntent().getLongExtra("photoid", 0);
        isopen = getIntent().getBooleanExtra("isopen", false);
        
        switch (commentphotostype)
        {
            case 0x333:
                
                break;

            default:
                break;
        }
    }

    @Override
    public void rend()
    {
        getIntentDatas();
        
        Fragment fragmentcp = null;
        Fragment fragmentcrc = null;
        Fragment sfragmentcp = null;
        Fragment sfragmentcrc = null;
        
        Bundle pbundle = null;
        Bundle cbundle = null;
        Bundle spbundle = null;
        Bundle scbundle = null;
        
        switch (commentphotostype) {
            //集体照片评论
            case 0x333:
                fragmentcp = new FragmentCommentPhoto_Group();
                pbundle = new Bundle();
                pbundle.putLong("topicid", topicid);
                pbundle.putInt("commentphotostype", commentphotostype);
                pbundle.putBoolean("isopen", isopen);
                fragmentcp.setArguments(pbundle);
                // commitAllowingStateLoss lets the add go through even after the activity state
                // was saved, at the cost of the add being lost on restore.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_photos_crc, fragmentcp).commitAllowingStateLoss();
               
                fragmentcrc = new FragmentComment_Comment();
                cbundle = new Bundle();
                cbundle.putLong("topicid", topicid);
                cbundle.putInt("commentphotostype", commentphotostype);
                fragmentcrc.setArguments(pbundle);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_comment_crc, fragmentcrc).commitAllowingStateLoss();
                  
                break;
                
            case 0x444:
                // The single-photo fragment gets only photoid; the type goes to the comment
                // fragment below.
                sfragmentcp = new FragmentCommentPhoto_Single();
                spbundle = new Bundle();
                spbundle.putLong("photoid", photoid);
                sfragmentcp.setArguments(spbundle);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_photos_crc, sfragmentcp).commitAllowingStateLoss();
               
                sfragmentcrc = new FragmentComment_Comment();
                scbundle = new Bundle();
                scbundle.putLong("photoid", photoid);
                scbundle.putInt("commentphotostype", commentphotostype);
                sfragmentcrc.setArguments(scbundle);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_comment_crc, sfragmentcrc).commitAllowingStateLoss();
                
            default:
            
                break;
        }
        
    }

    @Override
    public void post()
    {
        
    }

    @Override
    public void destroy()
    {
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Runs for every key code, not only back; the default handling then decides what the key
        // does.
        commentback();
        return super.onKeyDown(keyCode, event);
    }

    private void commentback(){
        
        // Only the group type posts an event; 0x444 and unknown types post nothing.
        switch (commentphotostype) {
            //集体照片评论
            case 0x333:
                EventBus.getDefault().post(new EnventCommentBack(topicid));
                break;
                
            case 0x444:
                
            default:
            
                break;
        }
        
        
    }
}
