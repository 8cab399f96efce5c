/*
 * Lists comment items, each showing the author's head image, display name, formatted creation time
 * and comment text. Rows are reused through a ViewHolder stored as the view's tag. Head images are
 * resolved through the application's getFileURL and shown with ToolImage.displayImageForGroup. An
 * empty head file passes an empty URL rather than a drawable fallback. The list is held by
 * reference, so addheadCommentItem changes the rows shown once the adapter is notified.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.CommentItem;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.List;

public class CommentBoxAdapter extends BaseAdapter {
	private List<CommentItem> list;
	private LayoutInflater mInflater;
	private Context context;
	private MyKidApplication m_application;

	public CommentBoxAdapter(Context context, List<CommentItem> comments,
			MyKidApplication application) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.list = comments;
		this.m_application = application;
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

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_leavemessage_list,
					parent, false);
			holder.psimg_leavemessagelist = (ImageView) convertView
					.findViewById(R.id.psimg_leavemessagelist);
			holder.tv_teahcername_leavemessagelist = (TextView) convertView
					.findViewById(R.id.tv_teahcername_leavemessagelist);
			holder.tv_sendtime_leavemessagelist = (TextView) convertView
					.findViewById(R.id.tv_sendtime_leavemessagelist);
			holder.tv_message_leavemessagelist = (TextView) convertView
					.findViewById(R.id.tv_message_leavemessagelist);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentItem contactItem = (CommentItem) getItem(position);

		String head_url = "";
		if (StringUtils.NotEmpty(contactItem.getHeadfile())) {
			head_url = m_application.getFileURL(contactItem.getHeadfile(), 1);
		} else {
			head_url = "";
		}

		// displayImageForGroup, not displayImage, receives the URL here, so an empty head_url is
		// left to that method.
		ToolImage.getInstance(context).displayImageForGroup(head_url,
				holder.psimg_leavemessagelist);
		holder.tv_teahcername_leavemessagelist.setText(contactItem
				.getDisplayname());
		// The creation time is formatted by DateUtil with the adapter's context.
		holder.tv_sendtime_leavemessagelist.setText(DateUtil.getDate(context,
				contactItem.getCreatetime()));
		holder.tv_message_leavemessagelist.setText(contactItem.getContents());

		return convertView;
	}

	class ViewHolder {
		ImageView psimg_leavemessagelist;
		TextView tv_teahcername_leavemessagelist;
		TextView tv_sendtime_leavemessagelist;
		TextView tv_message_leavemessagelist;
	}

	/**
	 * Appends at the end of the held list, which must be non-null; it does not call
	 * notifyDataSetChanged itself.
	 */
	public void addheadCommentItem(CommentItem comment) {
		this.list.add(comment);
	}
}
