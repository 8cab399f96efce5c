/*
 * Lists classes as rows with a radio button and checks the row whose class id equals lastClassId.
 * The list starts empty. setData and setLastClassId only change state, so the caller must call
 * notifyDataSetChanged to redraw.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.ixnonix.R;
import com.lanratra.android.common.persist.Clazz;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the teacher's classes as radio buttons and checks the row whose class id equals lastClassId.
 */
public class ProfileChooseClassAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private List<Clazz> mList;

	/**
	 * Compared by value against each class's id; no row is checked when none matches.
	 */
	private long lastClassId;

	public ProfileChooseClassAdapter(Context context, long lastClassId) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = new ArrayList<Clazz>();
		this.lastClassId = lastClassId;
	}

	public void setData(List<Clazz> list) {
		if (list != null) {
			// A null list is ignored and the previous list stays shown.
			this.mList = list;
		}
	}

	public void setLastClassId(long classid) {
		this.lastClassId = classid;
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
			convertView = mInflater.inflate(R.layout.item_choosechild, parent, false);
		}
		RadioButton rb_mychilditem = (RadioButton) convertView.findViewById(R.id.rb_mychilditem);
		Clazz clazz = (Clazz) getItem(position);
		// Checked state is set on every bind because rows are recycled; with lastClassId 7 and
		// classes 5 and 7, only the second row is checked.
		rb_mychilditem.setChecked(lastClassId == clazz.getClassId());
		rb_mychilditem.setText(clazz.getClassName());
		return convertView;
	}
}
