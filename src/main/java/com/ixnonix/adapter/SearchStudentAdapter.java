/*
 * Backs an expandable list in which each group is a StatisticsTeacher class entry and each child
 * is a StatisticsTeacherItem person with an icon, name and phone. Groups are appended with
 * AddTeacherListInfos. Child lists live in a parallel list indexed by group position, which
 * getGroupView keeps in step by copying in each group's own StatisticsTeacherItemsList. getChild
 * and getChildrenCount read that parallel list, so a group's slot must already exist, from
 * AddTeacherItemListInfos or an earlier getGroupView, before its children are requested. Icons
 * load through ToolImage, with head-file URLs built by MyKidApplication.
 */
package com.ixnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.node.StatisticsTeacherNode.StatisticsTeacher;
import com.ixnonix.node.StatisticsTeacherNode.StatisticsTeacherItem;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchStudentAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Group entries in display order, where the index equals the group position.
	 */
	private List<StatisticsTeacher> StatisticsTeacherList = new ArrayList<StatisticsTeacher>();
	/**
	 * Child lists, where slot i holds the children shown under group i.
	 */
	private List<List<StatisticsTeacherItem>> StatisticsTeacherItemsList = new ArrayList<List<StatisticsTeacherItem>>();
	private LayoutInflater mInflater;
	private MyKidApplication m_application;
	public SearchStudentAdapter(Context context, MyKidApplication app) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		m_application = app;
	}

	public void AddTeacherListInfos(List<StatisticsTeacher> listNodes) {
		// Appends, so repeated calls without RemoveTeacherAll accumulate groups.
		StatisticsTeacherList.addAll(listNodes);
	}

	public void RemoveTeacherAll() {
		StatisticsTeacherList.clear();
	}

	public void AddTeacherItemListInfos(
			List<StatisticsTeacherItem> listNodes) {
		// Adds the whole list as the next group slot, rather than merging it into an existing
		// slot.
		StatisticsTeacherItemsList.add(listNodes);
	}

	public void RemoveTeacherItemAll() {
		// This also drops the slots that getGroupView filled, until those groups are drawn again.
		StatisticsTeacherItemsList.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
			return StatisticsTeacherItemsList.get(groupPosition).get(
					childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child position is used, so the same id repeats across groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A ChildHolder is created only for a newly inflated row. Recycled rows give it back
		// through their tag.
		if (convertView == null) {
			ChildHolder holder = new ChildHolder();
			convertView = mInflater.inflate(
					R.layout.activity_searchstudent_child_item, parent, false);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		}
		ChildHolder holder = (ChildHolder) convertView.getTag();
		StatisticsTeacherItem contact = StatisticsTeacherItemsList.get(
				groupPosition).get(childPosition);
		// A null entry makes the method return a null row view.
		if (contact == null) {
			convertView = null;
		} else {
			String fileURL = null;
			// A missing or empty head file falls back to a fixed drawable URI. Otherwise the URL
			// is built with type 1.
			if (!StringUtil.isNullOrEmpty(contact.mstrheadfile)) {
				fileURL = m_application.getFileURL(contact.mstrheadfile, 1);
			} else {
				fileURL = "drawable://2130837716";
			}
			ToolImage.getInstance(parent.getContext()).displayImageForGroup(
					fileURL, holder.iv_icon);
			holder.tv_name.setText(contact.mstrteachername);
			holder.tv_phone.setText(contact.mstrphone);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return StatisticsTeacherItemsList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return StatisticsTeacherList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return StatisticsTeacherList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			GroupHolder holder = new GroupHolder();
			convertView = mInflater.inflate(R.layout.activity_searchstudentparent,
					parent, false);
			holder.iv_arrow = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			holder.tv_clazz = (TextView) convertView
					.findViewById(R.id.tv_clazz);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		}
		GroupHolder holder = (GroupHolder) convertView.getTag();
		convertView.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		if (isExpanded) {
			holder.iv_arrow.setImageResource(R.drawable.icon_discover_addr_arrow_expand);
		} else {
			holder.iv_arrow.setImageResource(R.drawable.icon_discover_addr_arrow_normal);
		}
		// The arrow image above reflects the expanded state on every bind, so recycled group rows
		// never keep a stale arrow.
		holder.tv_clazz.setText(StatisticsTeacherList.get(groupPosition).mstrclassName);
		holder.tv_num.setVisibility(View.VISIBLE);
		// 完成相应的数据的传递
		while (StatisticsTeacherItemsList.size() <= groupPosition) {
			StatisticsTeacherItemsList.add(StatisticsTeacherList.get(StatisticsTeacherItemsList.size()).StatisticsTeacherItemsList);
		}
		StatisticsTeacherItemsList.set(groupPosition, StatisticsTeacherList.get(groupPosition).StatisticsTeacherItemsList);
		// The count label is the size of the group's child list followed by the character 人.
		holder.tv_num.setText(StatisticsTeacherItemsList.get(groupPosition).size()+"人");

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupHolder {
		public ImageView iv_arrow;
		public TextView tv_clazz;
		public TextView tv_num;
	}

	private class ChildHolder {
		public ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_phone;
	}

}
