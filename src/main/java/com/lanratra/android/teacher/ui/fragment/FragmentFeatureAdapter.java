/*
 * Narrows the generic fragment group adapter to feature pages and passes the fragment manager and
 * pages to FragmentGroupAdapter unchanged.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.lanratra.android.family.ui.fragment.FragmentGroupAdapter;

import java.util.List;

/**
 * 功能介绍页的 ViewPager 适配器，页的顺序即列表的顺序。
 */
public class FragmentFeatureAdapter extends FragmentGroupAdapter {

	public FragmentFeatureAdapter(FragmentManager fm, List<FragmentFeature> fragments) {
		super(fm, fragments);
	}
}
