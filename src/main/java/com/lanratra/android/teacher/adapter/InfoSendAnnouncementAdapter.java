/*
 * Shows a list of sent notices with title, contents and formatted creation time, reusing row views
 * through a ViewHolder kept in each view's tag. The list is held by reference: setList swaps it
 * and addList appends to it, and neither method notifies.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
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

/**
 * 发通知页下方已发通知列表：标题、内容、发送时间。
 */
public class InfoSendAnnouncementAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<InfoSendAnnounGetList.Notice> list;

	public InfoSendAnnouncementAdapter(Context context,
			List<InfoSendAnnounGetList.Notice> list, MyKidApplication m_application) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which also makes getItem return null for every position.
		return list != null ? list.size() : 0;
	}

	/**
	 * 列表带下拉头和加载尾，点击位置减一后可能越界：越界时返回 null。
	 */
	@Override
	public Object getItem(int position) {
		return position >= 0 && position < getCount() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its three text views looked up once; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_info_notices_list_item, parent, false);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_info_item_title);
			viewHolder.tv_contents = (TextView) convertView.findViewById(R.id.tv_info_item_summary);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_info_item_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Read directly from the list, since the framework only asks for positions below getCount.
		InfoSendAnnounGetList.Notice notice = list.get(position);
		viewHolder.tv_title.setText(notice.getTitle());
		viewHolder.tv_contents.setText(notice.getContents());
		viewHolder.tv_time.setText(DateUtil.formatDateDM(notice.getCreatetime()));
		return convertView;
	}

	class ViewHolder {
		private TextView tv_title;
		private TextView tv_contents;
		private TextView tv_time;
	}

	public void setList(List<InfoSendAnnounGetList.Notice> list) {
		this.list = list;
	}

	public void addList(List<InfoSendAnnounGetList.Notice> list) {
		// Appends in place to the current list, so that list must be non-null and modifiable, and
		// any caller still holding it sees the new items.
		this.list.addAll(list);
	}
}
