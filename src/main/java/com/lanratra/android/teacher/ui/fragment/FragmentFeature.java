/*
 * One pager page that inflates the layout its creator chose and holds no other state.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能介绍的一页：显示给定的布局。布局里按钮的 onClick 由所在的 FeatureActivity 处理。
 */
public class FragmentFeature extends Fragment {

	private int m_layoutid;

	public FragmentFeature(int layoutid) {
		m_layoutid = layoutid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the pager adds the page itself, while passing the
		// container still applies its layout params to the page's root.
		return inflater.inflate(m_layoutid, container, false);
	}
}
