/*
 * Serves a fixed list of fragments to a view pager: page i is element i of the list, and the page
 * count is the list size.
 */
package com.lanratra.android.family.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed group of fragments: page i is the i-th fragment of the list.
 */
public class FragmentGroupAdapter extends FragmentPagerAdapter {

	private List<? extends Fragment> m_fragments;

	public FragmentGroupAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
		super(fragmentManager);
		// The list is held by reference, so later changes to it change the pages and count the
		// adapter reports.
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
