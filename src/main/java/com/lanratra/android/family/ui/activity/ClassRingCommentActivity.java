/*
 * Builds a comment screen for either a topic or a single photo. rend reads the intent extras, then
 * places a photo fragment in fl_photos_crc and a FragmentComment_Comment in fl_comment_crc,
 * choosing the pair by commentphotostype (819 or 1092). The send bar is hidden when the user's
 * current school turns comments off. On leaving a type-819 screen, commentback posts an
 * EnventCommentBack carrying the topic id on EventBus for subscribers.
 */
package com.lanratra.android.family.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnonix.R;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.event.EnventCommentBack;
import com.lanratra.android.family.ui.fragment.FragmentCommentPhoto_Group;
import com.lanratra.android.family.ui.fragment.FragmentCommentPhoto_Single;
import com.lanratra.android.teacher.ui.fragment.FragmentComment_Comment;

import de.greenrobot.event.EventBus;

/**
 * @ClassName ClassRingCommentActivity
 * @Description 说说评论
 *
 */
public class ClassRingCommentActivity extends UBaseFragemtActivity {

	/**
	 * Overwritten in getIntentDatas, where a missing extra gives 1, so this 2 holds only until
	 * rend runs.
	 */
	private int numColumns=2;//列数
	/**
	 * 819 selects the topic layout and 1092 the single-photo layout; any other value adds no
	 * fragments.
	 */
	private int commentphotostype=819;
	/**
	 * 0 when the intent has no topicid extra; used by the 819 layout and by the back event.
	 */
	private long topicid;//评论topicid
	private long photoid;//评论photoid
	private LinearLayout ll_comment_send;
	private boolean isopen=false;
	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏    
		init(R.layout.activity_classringcomment);
		setLeftImage(R.drawable.ic_main_title_back, listener);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		setCenterTitle(R.string.comment);
	}

	@Override
	public void find() {
		ll_comment_send=(LinearLayout) findViewById(R.id.ll_comment_send);
		
	}

	@Override
	public void bind() {
		
	}
	/**
	 * @Title: getIntentDatas 
	 * @Description:获取上个页面返回的数据
	 * @return: void
	 */
	private void getIntentDatas()
	{
		// A missing type falls back to 819, so an intent carrying only topicid still gets the
		// topic layout.
		commentphotostype=getIntent().getIntExtra("commentphotostype", 819);
		topicid=getIntent().getLongExtra("topicid", 0);
		photoid=getIntent().getLongExtra("photoid", 0);
		numColumns=getIntent().getIntExtra("numColumns", 1);
		isopen=getIntent().getBooleanExtra("isopen", false);
		switch (commentphotostype) {
		case 819:
			
			break;
		case 1092:
			
			break;
		default:
			break;
		}
	}
	@Override
	public void rend() {
		getIntentDatas();
		Fragment fragmentCommentPhoto_Group;
		Fragment fragmentComment_Comment;
		Bundle bundle;
		MyKidApplication m_application=(MyKidApplication) getApplication();
		// Hides the send bar only when a user exists, the school for their last school id is
		// found, and that school has isShowCocComment false; if either lookup is null the bar
		// stays visible.
		if (m_application.getUser_2()!=null&&m_application.getSchool(m_application.getUser_2().getLastSchoolId())!=null&&!m_application.getSchool(m_application.getUser_2().getLastSchoolId()).isShowCocComment()) {
			ll_comment_send.setVisibility(View.GONE);
		}
		switch (commentphotostype) {
		case 819:
			fragmentCommentPhoto_Group=new FragmentCommentPhoto_Group();
			bundle=new Bundle();
			bundle.putLong("topicid", topicid);
			bundle.putInt("numColumns", numColumns);
			bundle.putInt("commentphotostype", commentphotostype);
			bundle.putBoolean("isopen", isopen);
			fragmentCommentPhoto_Group.setArguments(bundle);
			// commitAllowingStateLoss lets the add go through even after the activity's state was
			// saved, at the cost that it may not be restored.
			getSupportFragmentManager().beginTransaction().add(R.id.fl_photos_crc, fragmentCommentPhoto_Group).commitAllowingStateLoss();
			fragmentComment_Comment=new FragmentComment_Comment();
			Bundle bundle1=new Bundle();
			bundle1.putLong("topicid", topicid);
			bundle1.putInt("commentphotostype", commentphotostype);
			fragmentComment_Comment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.fl_comment_crc, fragmentComment_Comment).commitAllowingStateLoss();
			break;
		case 1092:
			// The photo fragment gets only photoid; topicid is not passed in this layout.
			FragmentCommentPhoto_Single sFragmentCommentPhoto_Single=new FragmentCommentPhoto_Single();
			Bundle sbundle=new Bundle();
			sbundle.putLong("photoid", photoid);
			sFragmentCommentPhoto_Single.setArguments(sbundle);
			getSupportFragmentManager().beginTransaction().add(R.id.fl_photos_crc, sFragmentCommentPhoto_Single).commitAllowingStateLoss();
			Fragment sfragmentComment_Comment=new FragmentComment_Comment();
			Bundle sbundle1=new Bundle();
			sbundle1.putLong("photoid", photoid);
			sbundle1.putInt("commentphotostype", commentphotostype);
			sfragmentComment_Comment.setArguments(sbundle1);
			getSupportFragmentManager().beginTransaction().add(R.id.fl_comment_crc, sfragmentComment_Comment).commitAllowingStateLoss();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void post() {
		
	}

	@Override
	public void destroy() {

	}
	private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// The title's back image and back label both run this before closing.
        	commentback();
            finish();
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Runs for every key event delivered here, before the base class handles the key.
    	commentback();
    	return super.onKeyDown(keyCode, event);
    }
    private void commentback()
    {
        // Only the topic layout notifies; single-photo comments post no event.
        if(commentphotostype==819)
		{
			EventBus.getDefault().post(new EnventCommentBack(topicid));
		}
    }
   
}
