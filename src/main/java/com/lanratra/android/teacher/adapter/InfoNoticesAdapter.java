/*
 * Lists notices with title, summary and the age of each notice's creation time, reusing rows
 * through a ViewHolder stored in the view tag. Ages under a day are shown in hours, under a week
 * in days and under two weeks in weeks. Anything older is shown as a date from
 * DateUtil.formatDateDN.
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

public class InfoNoticesAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<InfoNoticeItem> items;

	public InfoNoticesAdapter(Context context, List<InfoNoticeItem> items) {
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_info_notices_list_item, parent, false);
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
		// Each unit is whole, truncated by integer division. A 30-hour age (108,000,000 ms) passes
		// the one-day bound of 86,400,000 and gives 108,000,000 / 86,400,000 = 1, shown as "1天前".
		// A 10-day age gives 1 week, and 14 days or more falls through to the formatted date.
		long curr_time = System.currentTimeMillis();
		long time_diff = curr_time - notice.getCreateTime();
		String time_str ;
		// The largest bound, 2*7*24*60*60*1000 = 1,209,600,000, still fits in an int, so these
		// products are exact before being compared with the long difference.
		if( time_diff < 24*60*60*1000 )
			time_str = (time_diff/(60*60*1000))+"小时前";
		else if( time_diff >= 24*60*60*1000 && time_diff < 7*24*60*60*1000)
			time_str = (time_diff/(24*60*60*1000))+"天前";
		else if( time_diff >= 7*24*60*60*1000 && time_diff < 2*7*24*60*60*1000)
			time_str = (time_diff/(7*24*60*60*1000))+"周前";
		else
			time_str = DateUtil.formatDateDN( notice.getCreateTime() ) ;
		viewHolder.tv_info_time.setText( time_str );
		return convertView;
	}

	class ViewHolder {
		public TextView tv_info_title;
		public TextView tv_info_item_summary;
		public TextView tv_info_time;
	}
}
