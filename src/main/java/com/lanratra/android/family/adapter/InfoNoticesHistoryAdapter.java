/*
 * Backs a notice list with rows inflated from activity_info_notices_list_item, reusing recycled
 * rows through a ViewHolder kept in the row's tag. The item list belongs to the caller and is
 * shared, not copied.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.family.persist.InfoNoticeItem;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.List;

/**
 * 通知列表：每行一条通知（标题、摘要、时间），行的 R.id.tv_info_summary 标签为该通知。
 */
public class InfoNoticesHistoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<InfoNoticeItem> items;

	public InfoNoticesHistoryAdapter(Context context, List<InfoNoticeItem> items) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	/**
	 * Changes the shared list only; the list redraws when notifyDataSetChanged is called.
	 */
	public void addItem(InfoNoticeItem item) {
		this.items.add(item);
	}

	public void clearItems() {
		this.items.clear();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return null != items ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row looks up its three TextViews once; a recycled row gets them back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_info_notices_list_item, parent, false);
			holder.tv_info_title = (TextView) convertView
					.findViewById(R.id.tv_info_item_title);
			holder.tv_info_item_summary = (TextView) convertView
					.findViewById(R.id.tv_info_item_summary);
			holder.tv_info_time = (TextView) convertView
					.findViewById(R.id.tv_info_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The notice is also stored under the key R.id.tv_info_summary. That keyed tag is separate
		// from the plain tag that holds the ViewHolder, so both stay on the row.
		InfoNoticeItem notice = items.get(position);
		holder.tv_info_title.setText(notice.getTitle());
		holder.tv_info_item_summary.setText(notice.getSummary());
		holder.tv_info_time.setText(DateUtil.formatDateDM(notice.getCreateTime()));
		// 点击时由列表页取出该通知
		convertView.setTag(R.id.tv_info_summary, notice);
		return convertView;
	}

	/**
	 * The class is not static, so each holder keeps a reference to the adapter.
	 */
	class ViewHolder {
		public TextView tv_info_title;
		public TextView tv_info_item_summary;
		public TextView tv_info_time;
	}
}
