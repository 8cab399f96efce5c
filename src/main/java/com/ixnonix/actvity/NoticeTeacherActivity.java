/*
 * Shows the notices of one type in two pager tabs. prev reads the type and builds the two
 * fragments with their tab titles. bind pairs them with the indicator. The fragments get this
 * activity and read the type through getType. The right title button opens the posting screen for
 * that same type, after clearing any images left from an earlier post.
 */
package com.ixnonix.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.zuv.android.wspace.widget.viewpagerindicator.TabPageIndicator;

import com.ixnonix.R;
import com.ixnonix.fragment.NoticeTeacherPutFragment;
import com.ixnonix.fragment.NoticeTeacherSendFragment;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.fragment.FragmentGroupAdapter;
import com.lanratra.android.teacher.ui.activity.InfoSendAnnounPostingActivity;
import com.lanratra.android.teacher.ui.activity.UBaseFragemtActivity;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The notices of one type for teachers and school admins, in two tabs: those the user received
 * (NoticeTeacherPutFragment) and those the school sent (NoticeTeacherSendFragment). The "type"
 * extra (0 公告, 1 教学计划, 2 今日菜谱, 3 成长任务, 0 when absent) is what the tabs read through
 * getType(); the title bar's right button posts a new notice of that type.
 */
public class NoticeTeacherActivity extends UBaseFragemtActivity {

	private static final Logger logger = LoggerFactory.getLogger(NoticeTeacherActivity.class);

	/**
	 * Indexed by the type number itself, not by board row. Board row 1 (成长任务) sends type 3, and
	 * TITLES[3] is also 成长任务.
	 */
	private static final String[] TITLES = { "公告", "教学计划", "今日菜谱", "成长任务" };

	private MyKidApplication m_application;
	/**
	 * Boxed, because getType hands the type out as an Integer.
	 */
	private Integer m_type;
	private List<Fragment> m_fragments = new ArrayList<Fragment>();
	private List<String> m_titles = new ArrayList<String>();
	private ViewPager m_pager;
	private TabPageIndicator m_indicator;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.main_title_bar_right_txt:
				// the posting screen starts without the images of an earlier one
				m_application.clearSelectedImages();
				Intent intent = new Intent(NoticeTeacherActivity.this, InfoSendAnnounPostingActivity.class);
				// The posting screen receives the same type this screen shows.
				intent.putExtra("type", m_type.intValue());
				// Passed unchanged to the posting screen as its camera type.
				intent.putExtra("cameratype", 2308);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	public Integer getType() {
		return m_type;
	}

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_notice_teacher);
		m_application = (MyKidApplication) getApplication();
		m_type = getIntent().getIntExtra("type", 0);
		logger.info("type=" + m_type);
		// Each fragment gets this activity, through which it reads getType.
		m_fragments.add(new NoticeTeacherPutFragment(this));
		// m_titles runs parallel to m_fragments, so getPageTitle(position) names the page at the
		// same index.
		m_titles.add("收到的通知");
		m_fragments.add(new NoticeTeacherSendFragment(this));
		m_titles.add("发出的通知");
	}

	@Override
	public void find() {
		m_pager = (ViewPager) findViewById(R.id.pager);
		m_indicator = (TabPageIndicator) findViewById(R.id.indicator);
	}

	@Override
	public void bind() {
		m_pager.setAdapter(new FragmentGroupAdapter(getSupportFragmentManager(), m_fragments) {
			@Override
			public CharSequence getPageTitle(int position) {
				return m_titles.get(position);
			}
		});
		// the tabs come from the adapter's page titles
		m_indicator.setViewPager(m_pager);
	}

	@Override
	public void rend() {
		setLeftImage(R.drawable.ic_main_title_back, listener);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		// A type outside 0 to 3 falls back to the generic notice title instead of failing on the
		// array.
		setCenterTitle(m_type >= 0 && m_type < TITLES.length ? TITLES[m_type] : getString(R.string.info_title_notice));
		setRightImage(R.drawable.airplane, listener);
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
	}
}
