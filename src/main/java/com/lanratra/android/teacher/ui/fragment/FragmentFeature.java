/*
 * Fragment that shows one page of the feature tour by inflating the layout resource whose id is
 * stored in its arguments.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能介绍的一页：显示给定的布局。布局里按钮的 onClick 由所在的 FeatureActivity 处理。
 * 布局 id 放在参数里，系统重建页面时用无参构造再取回。
 */
public class FragmentFeature extends Fragment {

	public FragmentFeature() {
	}

	public FragmentFeature(int layoutid) {
		Bundle args = new Bundle();
		args.putInt("layoutid", layoutid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The third argument, false, leaves attaching the view to the container to the fragment
		// manager; the constructor that sets no arguments leaves getArguments() null here.
		return inflater.inflate(getArguments().getInt("layoutid"), container, false);
	}
}
