/*
 * Hosts the class feed fragment and listens on EventBus for the result of a topic post. The bus
 * registration made in prev is undone in destroy. A successful post clears the application's saved
 * draft text and images. It then brings this screen back to the top, closing the posting screen.
 */
package com.ixnonix.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixnonix.R;
import com.lanratra.android.common.event.EventCacheTopicChangeRes;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.activity.ClassRingPostingActivity;
import com.lanratra.android.family.ui.activity.UBaseFragemtActivity;
import com.lanratra.android.family.ui.fragment.FragmentGroupPublic;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 班级圈: the class feed (FragmentGroupPublic) under a title bar whose right button posts a topic.
 * When the post is through, the posting screen above is closed and its draft dropped; the feed
 * reloads itself.
 */
public class GroupActivity2 extends UBaseFragemtActivity {

	private static final Logger logger = LoggerFactory.getLogger(GroupActivity2.class);

	private MyKidApplication m_application;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.main_title_bar_right_txt:
				startActivity(new Intent(GroupActivity2.this, ClassRingPostingActivity.class));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_group2);
		m_application = (MyKidApplication) getApplication();
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores it, so the feed is not added twice.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_group, new FragmentGroupPublic()).commit();
		}
		// Paired with unregister in destroy, so the bus holds no reference to a finished screen.
		EventBus.getDefault().register(this);
	}

	@Override
	public void find() {
	}

	@Override
	public void bind() {
	}

	@Override
	public void rend() {
		setLeftImage(R.drawable.ic_main_title_back, listener);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		setCenterTitle("班级圈");
		setRightImage(R.drawable.fabu_n, listener);
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers to onEventMainThread methods on the main thread, so the toast and the
	 * activity start are safe to run here.
	 */
	public void onEventMainThread(EventCacheTopicChangeRes res) {
		logger.info("topic " + res.getEventId() + ": " + res.getResultMsg());
		Toast.makeText(this, res.getResultMsg(), Toast.LENGTH_SHORT).show();
		// Only result code 1 clears the draft and returns; any other code just shows the server's
		// message and leaves the draft in place.
		if (res.getResultCode() == 1) {
			m_application.clearPostContent();
			m_application.clearSysImgs();
			Intent intent = new Intent(this, GroupActivity2.class);
			// CLEAR_TOP finishes the activities above this one, such as the posting screen.
			// SINGLE_TOP delivers the intent to this existing instance instead of creating a new
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}
}
