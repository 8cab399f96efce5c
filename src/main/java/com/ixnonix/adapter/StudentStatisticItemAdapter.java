/*
 * Shows a student's parents as rows of R.layout.adapter_studentitemson, with the relation, name
 * and a head icon. The list and the MyKidApplication both come from the constructor. The
 * application turns head file names into URLs, and ToolImage loads each one into the row's icon.
 */
package com.ixnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.node.StatisticsStudentNode.StatisticsStudentParentItem;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *家长的adapter
 */
public class StudentStatisticItemAdapter extends BaseAdapter {

	Context mParent;
	private List<StatisticsStudentParentItem> ParentItemsList = new ArrayList<StatisticsStudentParentItem>();
	private MyKidApplication m_application ;

	public StudentStatisticItemAdapter(Context parent, List<StatisticsStudentParentItem> liststatisticsitem,MyKidApplication app) {
		mParent = parent;

		// Stores the caller's list reference, so outside changes appear after
		// notifyDataSetChanged. A null list makes getCount throw.
		ParentItemsList = liststatisticsitem;
		m_application=app;
	}

	@Override
	public int getCount() {
		return ParentItemsList.size();
	}

	@Override
	public Object getItem(int position) {
		return ParentItemsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused. GetItem rewrites the relation, name and icon on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_studentitemson, null);
		}
		GetItem(position, convertView);
		return convertView;
	}

	void GetItem(int position, View convertView) {
		StatisticsStudentParentItem item = (StatisticsStudentParentItem) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_relation))
				.setText(item.mstrrelation);
		((TextView) convertView.findViewById(R.id.tv_name))
				.setText(item.mstrparentname);
		String fileURLs = null;
		// A missing or empty head file falls back to a fixed drawable URI. Otherwise the URL is
		// built with type 1, the same as the child rows in SearchStudentAdapter.
		if (!StringUtil
				.isNullOrEmpty(item.mstrheadfile)) {
			fileURLs = m_application
					.getFileURL(
							item.mstrheadfile,
							1);
		} else {
			fileURLs = "drawable://2130837716";
		}
		// The icon view is looked up with findViewById on each bind, because no holder is attached
		// to the row.
		ToolImage.getInstance(mParent)
		.displayImageForGroup(
				fileURLs,
				(ImageView) convertView
				.findViewById(R.id.iv_icon));
	}

}
