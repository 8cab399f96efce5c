/*
 * Lists StatisticsStudent entries as rows of R.layout.adapter_shaixuanclass, writing each entry's
 * class name into tv_clazz. The constructor stores the caller's list reference, so changes the
 * caller makes to it appear after notifyDataSetChanged.
 */
package com.ixnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.node.StatisticsStudentNode.StatisticsStudent;

import java.util.ArrayList;
import java.util.List;

public class ShaiClassStudentAdapter extends BaseAdapter {

	Context mParent;
	/**
	 * The constructor replaces this initial ArrayList with its argument, so a null argument makes
	 * getCount throw.
	 */
	private List<StatisticsStudent> StatisticsStudentList = new ArrayList<StatisticsStudent>();


	public ShaiClassStudentAdapter(Context parent, List<StatisticsStudent> statisticsStudent) {
		mParent = parent;
		StatisticsStudentList = statisticsStudent;
	}
	@Override
	public int getCount() {
		return StatisticsStudentList.size();
	}
	@Override
	public Object getItem(int position) {
		return StatisticsStudentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused. GetItem rewrites the class name on every bind, so no text from
		// the earlier entry remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_shaixuanclass, null);
		}
		GetItem(position, convertView);
		return convertView;
	}

	void GetItem(int position, View convertView) {
		StatisticsStudent item = (StatisticsStudent) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_clazz))
				.setText(item.mstrclassName);
	}
}
