/*
 * Lists courseware notices, one row per notice, with the notice's creation time above a horizontal
 * RecyclerView of its coursewares. Each bind reuses the cached row views, but builds a fresh
 * LinearLayoutManager and, when the notice has coursewares, a new
 * DiscoverCoursewareItemListAdapter over them.
 */
package com.lanratra.android.family.adapter;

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
import com.lanratra.android.family.response.NsmUsersLastNotice;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.List;

public class DiscoverCoursewareHistAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * Held by reference. getCount treats null as empty, while getItem, addItem and clear need a
	 * non-null list.
	 */
	private List<NsmUsersLastNotice.ResultItem> list;

	private Context context;
	private MyKidApplication m_application;

	/**
	 * @return the list
	 */
	public List<NsmUsersLastNotice.ResultItem> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<NsmUsersLastNotice.ResultItem> list) {
		this.list = list;
	}

	/**
	 * Changes the list without notifying the view; call notifyDataSetChanged afterwards.
	 */
	public void addItem(NsmUsersLastNotice.ResultItem msg) {
		this.list.add(msg);
	}
	
	public void clear() {
		this.list.clear();
	}

	/**
	 * <p>
	 * Title: DiscoverCoursewareHistAdapter
	 * </p>
	 * <p>
	 * Description: 课件列表
	 * </p>
	 * 
	 * @param context
	 * @param list
	 * @param m_application
	 */
	public DiscoverCoursewareHistAdapter(Context context,
			List<NsmUsersLastNotice.ResultItem> list,MyKidApplication m_application) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;

		this.context = context;
		this.m_application = m_application;
	}
	
	@Override
	public int getCount() {
		// A null list gives 0 rows, so the adapter can be attached before the data arrives.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int layoutid) {
		// The argument is the row position, used directly as the index into list.
		return list.get(layoutid);
	}

	@Override
	public long getItemId(int layoutid) {
		return layoutid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Row views are found once per inflated row and cached in the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_discover_courseware_list_item, parent,
					false);
			viewHolder.tv_coursewarelist_time = (TextView) convertView
					.findViewById(R.id.tv_coursewarelist_time);
			viewHolder.rcv_coursewarelist_list = (RecyclerView) convertView
					.findViewById(R.id.rcv_coursewarelist_list);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		NsmUsersLastNotice.ResultItem notice = (NsmUsersLastNotice.ResultItem) getItem(position);
		viewHolder.tv_coursewarelist_time.setText(DateUtil.getDate(context,
				notice.getCreatetime())); // 时间

		// The nested list's layout manager is replaced on every bind, including for recycled rows.
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager //注意这个地方若不指定，默认是Vertical
				.setOrientation(LinearLayoutManager.HORIZONTAL);
		viewHolder.rcv_coursewarelist_list.setLayoutManager(layoutManager);
		// Only a notice with a non-null, non-empty courseware list gets a nested adapter.
		if(notice.getCoursewares() != null && !notice.getCoursewares().isEmpty()){
			DiscoverCoursewareItemListAdapter cladapter = new DiscoverCoursewareItemListAdapter(
					context, notice.getCoursewares(), m_application);
			viewHolder.rcv_coursewarelist_list.setAdapter(cladapter);
		} else {
			// a recycled row must not keep the previous row's coursewares
			viewHolder.rcv_coursewarelist_list.setAdapter(null);
		}
		return convertView;
	}
	
	/**
	 * Caches the time label and the nested courseware list for one row.
	 */
	class ViewHolder {
		private TextView tv_coursewarelist_time;
		private RecyclerView rcv_coursewarelist_list;
	}
}
