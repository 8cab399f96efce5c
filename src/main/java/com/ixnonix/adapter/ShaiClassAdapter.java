/*
 * Lists StatisticsTeacher entries as rows of R.layout.adapter_shaixuanclass, each showing only the
 * entry's class name. The constructor stores the caller's list reference, so changes the caller
 * makes to it show up after notifyDataSetChanged.
 */
package com.ixnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.node.StatisticsTeacherNode.StatisticsTeacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于筛选班级的adapter
 */
public class ShaiClassAdapter extends BaseAdapter {

	Context mParent;
	/**
	 * The constructor replaces this initial ArrayList with its argument, so a null argument makes
	 * getCount throw.
	 */
	private List<StatisticsTeacher> StatisticsTeacherList = new ArrayList<StatisticsTeacher>();


	public ShaiClassAdapter(Context parent, List<StatisticsTeacher> statisticsTeacherList) {
		mParent = parent;
		StatisticsTeacherList = statisticsTeacherList;
	}
	@Override
	public int getCount() {
		return StatisticsTeacherList.size();
	}
	@Override
	public Object getItem(int position) {
		return StatisticsTeacherList.get(position);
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
		StatisticsTeacher item = (StatisticsTeacher) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_clazz))
				.setText(item.mstrclassName);
	}
}
