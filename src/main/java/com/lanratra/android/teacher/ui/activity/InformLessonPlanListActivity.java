/*
 * Shows two tabs in a ViewPager: the to-prepare teaching plans and the prepared lesson plans. The
 * title bar's right action opens the textbook picker. prev builds the fragment and title lists,
 * and bind wraps them in an adapter and attaches the tab indicator to the pager.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.zuv.android.ui.ViewStack;
import cc.zuv.android.wspace.widget.viewpagerindicator.PageIndicator;
import cc.zuv.android.wspace.widget.viewpagerindicator.TabPageIndicator;

import com.ixnonix.R;
import com.lanratra.android.teacher.ui.fragment.FragmentInformLessonPlan;
import com.lanratra.android.teacher.ui.fragment.FragmentInformTeachPlan;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InformLessonPlanListActivity extends UBaseFragemtActivity {

	private final static Logger logger = LoggerFactory.getLogger(InformLessonPlanListActivity.class);

	/**
	 * Parallel to mFragmentTitles: index i of one list holds the fragment and index i of the other
	 * holds its tab title.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private List<String> mFragmentTitles = new ArrayList<String>();
	private ViewPager mPager;
	private PageIndicator mIndicator;
	private FragmentPagerAdapter mAdapter;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn:
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.main_title_bar_right_txt:
				Intent intent = new Intent(ViewStack.instance().currentActivity(), InformLessonPlanSearch1Activity.class);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);

		logger.info("prev");

		// Fixes the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		init(R.layout.activity_inform_lessonplanlist);

		// The order of adding sets the tab order: index 0 is the to-prepare fragment and index 1
		// is the prepared one.
		mFragments.add(new FragmentInformTeachPlan());
        mFragmentTitles.add("待备课");
        mFragments.add(new FragmentInformLessonPlan());
        mFragmentTitles.add("已备课");
	}

	@Override
	public void destroy() {
		logger.info("destroy");
	}

	@Override
	public void find() {
		logger.info("find");

		mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
	}

	@Override
	public void bind() {
		logger.info("bind");

		// The page count comes from mFragments, and getItem returns the instances built in prev
		// rather than creating new ones.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// Relies on both lists having the same length; a fragment without a title would
				// throw at that index.
				return mFragmentTitles.get(position);
			}
		};
		mPager.setAdapter(mAdapter);

		// The indicator draws its tabs from the pager's adapter, so it must be given the pager
		// after setAdapter. The page listener set next does nothing.
		mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
			}
		});
	}

	@Override
	public void rend() {
		logger.info("rend");
	}

	@Override
	public void post() {
		logger.info("post");

		setCenterTitle("电子教案");
		setLeftTitle("返回", listener);
		setLeftImage(R.drawable.ic_main_title_back, listener);
		// The right image uses the same listener, which opens InformLessonPlanSearch1Activity for
		// the right-text id.
		setRightImage(R.drawable.ic_inform_course_more, listener);
	}
}
