/*
 * Lists attendance groups, each row holding a caption with a head count and a grid of that group's
 * students. The first group is labelled as not arrived and every later one as arrived, so the
 * caller must put the absent group at index 0. For each row, getView builds a fresh
 * FragmentToGetToSchoolAdapter over that group and sets it on the row's grid. The grid's check
 * boxes then follow each student's isIsenter flag.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.multiplelinesgridview.MultipleLinesGridView;

import com.ixnonix.R;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.response.InfoAttendanceToGetToSchool;

import java.util.ArrayList;
import java.util.List;

public class FragmentInfoTogetToGetToListAdapter extends BaseAdapter {

	/**
	 * The outer list holds one inner list per group. An inner list may be null, and it then counts
	 * as 0 students.
	 */
	private List<ArrayList<InfoAttendanceToGetToSchool.Attend>> attendsList;
	private LayoutInflater mInflater;
	private MyKidApplication m_application;
	private Context context;

	public FragmentInfoTogetToGetToListAdapter(Context context,
			List<ArrayList<InfoAttendanceToGetToSchool.Attend>> attends,
			MyKidApplication application) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.attendsList = attends;
		this.m_application = application;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (attendsList == null ? 0 : attendsList.size());
	}

	@Override
	public ArrayList<InfoAttendanceToGetToSchool.Attend> getItem(int position) {
		return this.attendsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// A new row inflates the group layout and caches its caption and grid in the tag. A
		// recycled row reuses them.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_infoattendancegroup,
					parent, false);
			viewHolder.tv_attendance_details = (TextView) convertView
					.findViewById(R.id.tv_attendance_details);
			viewHolder.gv_attendance_students = (MultipleLinesGridView) convertView
					.findViewById(R.id.gv_attendance_students);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Index 0 gets the "未到N人" caption and every other index gets "已到N人". For example, a group
		// of 3 at index 1 reads "已到3人". Both branches then bind the same kind of grid adapter.
		ArrayList<InfoAttendanceToGetToSchool.Attend> attends = getItem(position);
		// 如果是第一条信息
		if (position == 0) {

			viewHolder.tv_attendance_details.setText("未到"
					+ (attends != null ? attends.size() : 0) + "人");
			// A new inner adapter is created on every bind, including for recycled rows, so the
			// grid always shows this position's students. A null group gives an empty grid,
			// because the inner adapter counts null as zero and skips building its map.
			FragmentToGetToSchoolAdapter toadapter = new FragmentToGetToSchoolAdapter(
					context, attends, m_application);
			viewHolder.gv_attendance_students.setAdapter(toadapter);
		} else {
			viewHolder.tv_attendance_details.setText("已到"
					+ (attends != null ? attends.size() : 0) + "人");

			FragmentToGetToSchoolAdapter toadapter = new FragmentToGetToSchoolAdapter(
					context, attends, m_application);
			viewHolder.gv_attendance_students.setAdapter(toadapter);
		}

		return convertView;
	}

	/**
	 * Replaces the groups by reference. The new list is read on the next getCount and getView
	 * calls.
	 */
	public void setList(
			List<ArrayList<InfoAttendanceToGetToSchool.Attend>> attends) {
		this.attendsList = attends;
	}

	class ViewHolder {
		private TextView tv_attendance_details;
		private MultipleLinesGridView gv_attendance_students;

	}
}
