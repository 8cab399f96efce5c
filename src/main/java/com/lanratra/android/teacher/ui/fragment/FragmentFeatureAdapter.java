package com.lanratra.android.teacher.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 功能介绍页的 ViewPager 适配器，页的顺序即列表的顺序。
 */
public class FragmentFeatureAdapter extends FragmentPagerAdapter {

	private List<FragmentFeature> m_fragments;

	public FragmentFeatureAdapter(FragmentManager fm, List<FragmentFeature> fragments) {
		super(fm);
		m_fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return m_fragments.get(position);
	}

	@Override
	public int getCount() {
		return m_fragments.size();
	}
}
