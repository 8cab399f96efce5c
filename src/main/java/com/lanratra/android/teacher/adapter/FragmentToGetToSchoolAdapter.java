/*
 * Shows students arriving at school as cells, each with a head image, a name and a check box. The
 * constructor, and later setList, copy each student's isIsenter flag into isseleted, keyed by
 * student id. getView reads the check state from that map, not from the item.
 * FragmentInfoTogetToGetToListAdapter creates one of these for every group row it binds.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.response.InfoAttendanceToGetToSchool;

import java.util.List;

public class FragmentToGetToSchoolAdapter extends BaseAdapter {

	/**
	 * Public and held by reference, so edits made by the caller are seen at the next bind.
	 */
	public List<InfoAttendanceToGetToSchool.Attend> attends;
	private LayoutInflater mInflater;
	/**
	 * Maps each student id to its checked state. Because the map is public, outside code can flip
	 * a student's state, and the next getView shows it.
	 */
	public LongSparseArray<Boolean> isseleted;
	private MyKidApplication m_application;

	public FragmentToGetToSchoolAdapter(Context context,
			List<InfoAttendanceToGetToSchool.Attend> attends,
			MyKidApplication application) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.attends = attends;
		this.m_application = application;
		isseleted = new LongSparseArray<Boolean>();
		initMap(attends);
	}

	private void initMap(List<InfoAttendanceToGetToSchool.Attend> attends) {
		if (attends == null || attends.size() == 0) {
			return;
		}
		// Each student's isIsenter flag is stored under their id. With a repeated id, the later
		// item overwrites the earlier one.
		for (int i = 0; i < attends.size(); i++) {
			isseleted.put(attends.get(i).getStudentid(), attends.get(i)
					.isIsenter());
		}

	}

	@Override
	public int getCount() {
		return (attends == null ? 0 : attends.size());
	}

	@Override
	public Object getItem(int position) {
		return this.attends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// A new cell inflates the same layout used by the leave-school adapter and caches its
		// three child views in the tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_fragmenttogettoschool,
					parent, false);
			viewHolder.img_togettoschool_childimg = (PorterShapeImageView) convertView
					.findViewById(R.id.img_togettoschool_childimg);
			viewHolder.cb_togettoschool_choose = (CheckBox) convertView
					.findViewById(R.id.cb_togettoschool_choose);
			viewHolder.tv_togettoschool_childname = (TextView) convertView
					.findViewById(R.id.tv_togettoschool_childname);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		InfoAttendanceToGetToSchool.Attend attend = (InfoAttendanceToGetToSchool.Attend) getItem(position);

		String url = null;

		// An empty head file name falls back to a bundled drawable URI instead of asking the
		// application for a URL.
		if (StringUtils.NotEmpty(attend.getHeadfile())) {// 不为空
			url = m_application.getFileURL(attend.getHeadfile(), 1);
		} else {
			url = "drawable://2130837839";
		}
		ToolImage.getInstance(parent.getContext()).displayImage(url,
				viewHolder.img_togettoschool_childimg);

		// 设置选中和没选中的状态
		boolean result = false;
		// Testing the key first gives unchecked for an id with no entry, instead of unboxing a
		// null result.
		if (isseleted.indexOfKey(attend.getStudentid()) >= 0) {
			result = isseleted.get(attend.getStudentid());
		}
		viewHolder.cb_togettoschool_choose.setChecked(result);

		viewHolder.tv_togettoschool_childname.setText(attend.getRealname());

		return convertView;
	}

	/**
	 * Entries are added or overwritten but never removed, so ids from a previous list stay in the
	 * map. Students in the new list get their current isIsenter value.
	 */
	public void setList(List<InfoAttendanceToGetToSchool.Attend> attends) {
		this.attends = attends;
		initMap(attends);
	}

	class ViewHolder {
		private PorterShapeImageView img_togettoschool_childimg;
		private CheckBox cb_togettoschool_choose;
		private TextView tv_togettoschool_childname;
	}

}
