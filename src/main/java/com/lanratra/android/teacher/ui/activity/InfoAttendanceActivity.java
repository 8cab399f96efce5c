/*
 * Builds a two-page ViewPager from two fragments with matching titles, then links a tab indicator
 * to it, so tapping a tab or swiping switches between the two lists.
 */
package com.lanratra.android.teacher.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.zuv.android.wspace.widget.viewpagerindicator.PageIndicator;
import cc.zuv.android.wspace.widget.viewpagerindicator.TabPageIndicator;

import com.ixnonix.R;
import com.lanratra.android.family.ui.fragment.FragmentGroupAdapter;
import com.lanratra.android.teacher.ui.fragment.FragmentInfoAttendaceToGetToSchool;
import com.lanratra.android.teacher.ui.fragment.FragmentInfoAttendanceLeaveSchool;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Today's attendance of the teacher's class in two tabs: arrivals and departures.
 */
public class InfoAttendanceActivity extends UBaseFragemtActivity {

	private final static Logger logger = LoggerFactory.getLogger(InfoAttendanceActivity.class);

	/**
	 * Fragments and titles are parallel lists: index i of each describes the same page, so they
	 * must be added in the same order.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private List<String> mFragmentTitles = new ArrayList<String>();
	private ViewPager mPager;
	private PageIndicator mIndicator;

	/**
	 * Both the back arrow and the back text close the screen.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		logger.info("prev");

		// This layout supplies the pager and indicator ids that find looks up.
		init(R.layout.activity_inform_lessonplanlist);

		mFragments.add(new FragmentInfoAttendaceToGetToSchool());
		mFragmentTitles.add("到校");
		mFragments.add(new FragmentInfoAttendanceLeaveSchool());
		mFragmentTitles.add("离校");
	}

	@Override
	public void destroy() {
		logger.info("destroy");
	}

	@Override
	public void find() {
		mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
	}

	@Override
	public void bind() {
		// The anonymous adapter takes its page titles from the parallel list, and the tab
		// indicator uses them as labels.
		mPager.setAdapter(new FragmentGroupAdapter(getSupportFragmentManager(), mFragments) {
			@Override
			public CharSequence getPageTitle(int position) {
				return mFragmentTitles.get(position);
			}
		});
		// The indicator is attached only after the pager has its adapter, so it can read the page
		// titles from it.
		mIndicator.setViewPager(mPager);
	}

	@Override
	public void rend() {
	}

	@Override
	public void post() {
		// The title bar is filled in post, not rend; the left image and the left text share the
		// closing listener.
		setCenterTitle("考勤");
		setLeftTitle("返回", listener);
		setLeftImage(R.drawable.ic_main_title_back, listener);
	}
}
