/*
 * Lists one day's schedule entries (InfoCurrItem) as rows. Each row shows the start time as HH:mm,
 * a title built from activity and subject, and a content line of book plus chapter or remarks.
 * Rows reuse their inflated views through a ViewHolder kept in the view tag. Each bind compares
 * the current clock with the entry's start and end times and colors the whole row info_text_color4
 * while the entry is running, info_text_color3 otherwise.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.family.persist.InfoCurrItem;
import com.lanratra.android.teacher.util.DateUtil;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.List;

public class InfoCurrsAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<InfoCurrItem> items;
	private Context mContext;
	
	public List<InfoCurrItem> getItems() {
		return items;
	}
	
	public void setItems(List<InfoCurrItem> items) {
		this.items = items;
	}
	
	/**
	 * Changes the backing list in place and does not call notifyDataSetChanged. This and
	 * clearItems need a non-null list.
	 */
	public void addItem( InfoCurrItem curr ){
		items.add(curr);
	}
	
	public void clearItems(){
		items.clear();
	}

	public InfoCurrsAdapter(Context context, List<InfoCurrItem> currs) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		items = currs;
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
			convertView = mInflater.inflate(R.layout.activity_curri_day_list_item, parent, false);
			viewHolder.tv_curr_time = (TextView) convertView.findViewById( R.id.tv_time );
			viewHolder.tv_right_title = (TextView) convertView.findViewById( R.id.tv_right_title );
			viewHolder.tv_right_content = (TextView) convertView.findViewById( R.id.tv_right_content );
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		InfoCurrItem curr = items.get(position);
		viewHolder.tv_curr_time.setText( DateUtil.formateDate( curr.getStartTime() , "HH:mm" ));
		String activityName = StringUtil.isNullOrEmpty(curr.getActivityName()) ? "" : curr.getActivityName();
		// The subject carries its own colon, so activity "Reading" with subject "Math" gives the
		// title "Reading:Math". An empty subject leaves just "Reading" with no trailing colon, and
		// an empty activity gives ":Math".
		String subjName = StringUtil.isNullOrEmpty(curr.getSubjName()) ? "" : ":"+curr.getSubjName();
		String bookName = StringUtil.isNullOrEmpty(curr.getBookName()) ? "" : curr.getBookName();
		viewHolder.tv_right_title.setText( activityName + subjName);
		StringBuffer sb = new StringBuffer();
		sb.append(bookName);
		// A chapter wins over remarks: book "Book1" with chapter "Ch2" gives "Book1:(Ch2)".
		// Remarks are appended, with no separator, only when the chapter is empty.
		if( !StringUtil.isNullOrEmpty(curr.getSubjChapter()))
			sb.append(":("+curr.getSubjChapter()+")");
		else if( !StringUtil.isNullOrEmpty(curr.getRemarks()) )
			sb.append(curr.getRemarks());
		viewHolder.tv_right_content.setText( sb.toString() );
		
		long currTime = System.currentTimeMillis();
		// The interval is half-open: at exactly the end time the row already falls back to the
		// normal color.
		if( currTime >= curr.getStartTime() && currTime < curr.getEndTime() ){
			viewHolder.tv_curr_time.setTextColor( mContext.getResources().getColor(R.color.info_text_color4) );
			viewHolder.tv_right_title.setTextColor( mContext.getResources().getColor(R.color.info_text_color4) );
			viewHolder.tv_right_content.setTextColor( mContext.getResources().getColor(R.color.info_text_color4) );
		}else{
			viewHolder.tv_curr_time.setTextColor( mContext.getResources().getColor(R.color.info_text_color3) );
			viewHolder.tv_right_title.setTextColor( mContext.getResources().getColor(R.color.info_text_color3) );
			viewHolder.tv_right_content.setTextColor( mContext.getResources().getColor(R.color.info_text_color3) );
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_curr_time;
		public TextView tv_right_title;
		public TextView tv_right_content;
	}
}
