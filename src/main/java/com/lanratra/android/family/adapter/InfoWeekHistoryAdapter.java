/*
 * Shows a history of weeks as rows with alternating background colours, a title, a duration and a
 * tip marker. getView recycles rows through a ViewHolder kept in the unkeyed tag. It also stores
 * each week's order and start time in keyed tags, under the title and duration view ids, so code
 * holding only the row view can read them back. Null entries in the list are allowed and render as
 * blank rows with empty keyed tags. The list mutators change the backing list without notifying
 * the view.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.family.persist.InfoWeekItem;

import java.util.List;

public class InfoWeekHistoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<InfoWeekItem> items;

	public List<InfoWeekItem> getItems() {
		return items;
	}

	public void setItems(List<InfoWeekItem> items) {
		this.items = items;
	}

	/**
	 * addItem and clearItems operate on the current list, so it must be non-null, and the caller
	 * must call notifyDataSetChanged afterwards.
	 */
	public void addItem(InfoWeekItem item) {
		this.items.add(item);
	}

	public void clearItems() {
		this.items.clear();
	}

	public InfoWeekHistoryAdapter(Context context, List<InfoWeekItem> items) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.items = items;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_history_item,
					parent, false);
			holder.tv_other1 = (TextView) convertView
					.findViewById(R.id.tv_other1);
			holder.tv_other2 = (TextView) convertView
					.findViewById(R.id.tv_other2);
			holder.tv_his_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_his_duration = (TextView) convertView
					.findViewById(R.id.tv_duration);
			holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The colour is chosen by position on every bind, not at inflate, because a recycled row
		// can come back at a position of the other parity. Even positions get bg1 and odd
		// positions get bg2.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.discover_item_bg1));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.discover_item_bg2));
		}

		InfoWeekItem week = (InfoWeekItem) items.get(position);
		// Every field a normal bind sets is reset here. Otherwise a recycled row would keep the
		// previous week's visible labels, text and keyed tags.
		if (null == week) {
			holder.tv_other1.setVisibility(View.GONE);
			holder.tv_other2.setVisibility(View.GONE);
			holder.tv_his_title.setText("");
			holder.tv_his_duration.setText("");
			holder.tv_tip.setVisibility(View.GONE);
			// Keyed tags live apart from the unkeyed tag that holds the ViewHolder, so setting
			// them to null does not lose the holder.
			convertView.setTag(R.id.tv_title, null);
			convertView.setTag(R.id.tv_duration, null);
		} else {
			holder.tv_other1.setVisibility(View.VISIBLE);
			holder.tv_other2.setVisibility(View.VISIBLE);
			holder.tv_his_title.setText(week.getTitle());
			holder.tv_his_duration.setText(week.getDuration());
			// The tip is hidden only when the status is exactly "inactive". A null or any other
			// status shows it.
			holder.tv_tip
					.setVisibility("inactive".equals(week.getStatus()) ? View.GONE
							: View.VISIBLE);
			// The week order goes under the tv_title key and the start time under the tv_duration
			// key. A reader must use the same ids to get them back.
			convertView.setTag(R.id.tv_title, week.getWeekorder());
			convertView.setTag(R.id.tv_duration, week.getStartTime());
		}

		return convertView;
	}

	class ViewHolder {
		public TextView tv_other1;
		public TextView tv_other2;
		public TextView tv_his_title;
		public TextView tv_his_duration;
		public TextView tv_tip;
	}
}
