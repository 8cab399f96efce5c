/*
 * Lists notices found by a search, each row showing title, summary and the creation date as
 * yyyy-MM-dd through DateUtil.formateDate. It binds the same notice type as the notices list but
 * shows an absolute date instead of a relative age. Rows reuse their inflated views through a
 * ViewHolder held in the view tag.
 */
package com.lanratra.android.teacher.adapter;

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

public class InfoSearchAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<InfoNoticeItem> items;

	public InfoSearchAdapter(Context context, List<InfoNoticeItem> items) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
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
		ViewHolder viewHolder;
		// Only a freshly inflated row looks up its three text views; a recycled row gets them back
		// from the tag. The lookups therefore run once per row view, not once per bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_info_search_list_item, parent, false);
			viewHolder.tv_info_title = (TextView) convertView.findViewById( R.id.tv_info_item_title );
			viewHolder.tv_info_item_summary = (TextView) convertView.findViewById( R.id.tv_info_item_summary );
			viewHolder.tv_info_time = (TextView) convertView.findViewById( R.id.tv_info_item_time );
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		InfoNoticeItem notice = items.get(position);
		viewHolder.tv_info_title.setText( notice.getTitle() );
		viewHolder.tv_info_item_summary.setText( notice.getSummary() );
		viewHolder.tv_info_time.setText( DateUtil.formateDate( notice.getCreateTime(), "yyyy-MM-dd") );
		return convertView;
	}

	class ViewHolder {
		public TextView tv_info_title;
		public TextView tv_info_item_summary;
		public TextView tv_info_time;
	}
}
