/*
 * Lists sent notices, one row each, showing the notice time from DateUtil.getDate and a horizontal
 * RecyclerView of that notice's coursewares. Rows reuse their inflated views through a ViewHolder
 * in the view tag. The nested list, however, gets a new LinearLayoutManager and a new
 * InfoSendAnnounCoursewareItemListAdapter on every bind.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.response.InfoSendAnnounGetList;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.List;

public class InfoSendAnnounCoursewareListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public List<InfoSendAnnounGetList.Notice> list;
	private Context context;
	private MyKidApplication m_application;

	public InfoSendAnnounCoursewareListAdapter(Context context,
			List<InfoSendAnnounGetList.Notice> list, MyKidApplication m_application) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.context = context;
		this.m_application = m_application;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.item_infosendannouncoursewarelist,
							parent, false);
			viewHolder.tv_coursewarelist_time = (TextView) convertView
					.findViewById(R.id.tv_coursewarelist_time);
			viewHolder.rcv_coursewarelist_list = (RecyclerView) convertView
					.findViewById(R.id.rcv_coursewarelist_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		InfoSendAnnounGetList.Notice notice = (InfoSendAnnounGetList.Notice) getItem(position);
		viewHolder.tv_coursewarelist_time.setText(DateUtil.getDate(context,
				notice.getCreatetime()));

		// Rebuilding the layout manager and the inner adapter on each bind makes a recycled row
		// show the current notice's coursewares instead of those it was last bound to.
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		viewHolder.rcv_coursewarelist_list.setLayoutManager(layoutManager);
		InfoSendAnnounCoursewareItemListAdapter cladapter = new InfoSendAnnounCoursewareItemListAdapter(
				context, notice.getCoursewares(), m_application);
		viewHolder.rcv_coursewarelist_list.setAdapter(cladapter);
		return convertView;
	}

	class ViewHolder {
		private TextView tv_coursewarelist_time;
		private RecyclerView rcv_coursewarelist_list;
	}

	/**
	 * Replaces the list reference only and does not call notifyDataSetChanged.
	 */
	public void setList(List<InfoSendAnnounGetList.Notice> list) {
		this.list = list;
	}

	/**
	 * Appends to the current list, which must be non-null, and does not notify the view.
	 */
	public void addList(List<InfoSendAnnounGetList.Notice> list) {
		this.list.addAll(list);
	}
}
