/*
 * Shows a day's schedule entries as rows with a start time, a title and a detail line. Each row is
 * colored by whether the current time falls inside the entry's start-to-end range. Rows that are
 * not current use info_text_color3, and the current entry uses info_text_color4. The list is
 * shared by reference, and getItems, setItems, addItem and clearItems give callers direct access
 * to it.
 */
package com.lanratra.android.family.adapter;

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

/**
 * <p>
 * 课程列表的适配器
 */
public class InfoCurrsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<InfoCurrItem> items;

	/**
	 * 获取list
	 * @return
	 */
	public List<InfoCurrItem> getItems() {
		return items;
	}

	/**
	 * 设置list
	 * @param items
	 */
	public void setItems(List<InfoCurrItem> items) {
		this.items = items;
	}

	/**
	 * adds a curr to the list.
	 * @param info
	 */
	public void addItem(InfoCurrItem info) {
		// Needs a non-null list. Only getCount guards against null.
		items.add(info);
	}

	/**
	 * clears the list.
	 * <p>
	 * clears the list
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * 课程列表适配器的构造器
	 * @param context.
	 * @param items.
	 */
	public InfoCurrsAdapter(Context context,List<InfoCurrItem> items) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		this.items = items;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	//这里做了缓存处理，那样做是为了更加节约系统资源。
	class ViewHolder {
		public TextView tv_curr_time;
		public TextView tv_right_title;
		public TextView tv_right_content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only for a new row. The holder kept as the tag lets recycled rows
		// skip the lookups.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.activity_curr_list_item, parent, false);
			holder.tv_curr_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_right_title = (TextView) convertView.findViewById(R.id.tv_right_title);
			holder.tv_right_content = (TextView) convertView.findViewById(R.id.tv_right_content);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		InfoCurrItem curr = items.get(position);
		
		// Only the hour and minute of the start time are shown, for example 09:30.
		holder.tv_curr_time.setText(DateUtil.formateDate(curr.getStartTime(), "HH:mm"));
		
		// For example, activity "A" with subject "B" gives "A:B", subject alone gives ":B", and
		// neither gives an empty title.
		String activityName = StringUtil.isNullOrEmpty(curr.getActivityName())?"":curr.getActivityName();
		String subjectName  = StringUtil.isNullOrEmpty(curr.getSubjName())?"":":"+curr.getSubjName();
		
		holder.tv_right_title.setText(activityName+subjectName);
		
		// The detail line shows the chapter when it is non-empty and falls back to the remarks
		// otherwise.
		if(!StringUtil.isNullOrEmpty(curr.getSubjChapter())){
			holder.tv_right_content.setText(curr.getSubjChapter());
		}else{
			holder.tv_right_content.setText(curr.getRemarks());
		}
		
		// The range is half-open: for an entry from 9:00 to 10:00, 9:00 counts as current but
		// 10:00 does not. Every branch sets all three colors, so a recycled row never keeps an old
		// color.
		long currentTimeMillis = System.currentTimeMillis();
		if(currentTimeMillis < curr.getStartTime() || currentTimeMillis >= curr.getEndTime()){
			holder.tv_curr_time.setTextColor(mContext.getResources().getColor(R.color.info_text_color3));
			holder.tv_right_title.setTextColor(mContext.getResources().getColor(R.color.info_text_color3));
			holder.tv_right_content.setTextColor(mContext.getResources().getColor(R.color.info_text_color3));
		}else{
			holder.tv_curr_time.setTextColor(mContext.getResources().getColor(R.color.info_text_color4));
			holder.tv_right_title.setTextColor(mContext.getResources().getColor(R.color.info_text_color4));
			holder.tv_right_content.setTextColor(mContext.getResources().getColor(R.color.info_text_color4));
		}
		
		return convertView;
	}

}
