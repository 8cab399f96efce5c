/*
 * Lists classes with a check box each. Checked state lives in the public selectMap, keyed by list
 * position, so callers read and toggle it directly and then redraw.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.common.persist.Clazz;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's classes to choose from at first login, each with a check box; the checked state
 * is kept by list position in selectMap.
 */
public class UserChooseBabyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Clazz> mList;
	/**
	 * Public so callers can read and change selections; a position with no entry reads as false.
	 */
	public SparseBooleanArray selectMap = new SparseBooleanArray();

	public UserChooseBabyAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = new ArrayList<Clazz>();
	}

	public void setData(List<Clazz> list) {
		if (list != null) {
			this.mList = list;
			// Every position of the new list starts unchecked; a null list keeps the old list and
			// its checks.
			for (int i = 0; i < mList.size(); i++)
				selectMap.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_firstchoosechild, parent, false);
		}
		// Rows are recycled, so the box below is set from selectMap on every bind rather than left
		// from an earlier row.
		Clazz clazz = (Clazz) getItem(position);
		((CheckBox) convertView.findViewById(R.id.cb_fcc_choose)).setChecked(selectMap.get(position));
		((TextView) convertView.findViewById(R.id.tv_fcc_childname)).setText(clazz.getClassName());
		return convertView;
	}
}
