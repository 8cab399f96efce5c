/*
 * Binds the message-board list: each row shows a CommentItem's poster avatar, display name,
 * formatted creation time and message text. Avatars come from the application's getFileURL when a
 * head file is set, and from a fixed drawable URI otherwise. addheadCommentItem changes the same
 * list the adapter reads, so the list passed in must be non-null and modifiable, and the caller
 * must refresh the view afterwards.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.CommentItem;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.List;

/**
 * 留言本适配器
 *
 */
public class CommentBoxAdapter extends BaseAdapter {
	/** 自定义的布局 */
	private LayoutInflater mInflater;
	/** Context */
	private Context context;
	/** 数据源 */
	private List<CommentItem> list;
	/** application */
	private MyKidApplication m_application;

	public CommentBoxAdapter(Context context, List<CommentItem> list,
			MyKidApplication application) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.list = list;
		this.m_application = application;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return null != list ? list.size() : 0;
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
			holder.psimg_leavemessagelist = (PorterShapeImageView) convertView
					.findViewById(R.id.psimg_leavemessagelist);
			holder.tv_teahcername_leavemessagelist = (TextView) convertView
					.findViewById(R.id.tv_teahcername_leavemessagelist);
			holder.tv_sendtime_leavemessagelist = (TextView) convertView
					.findViewById(R.id.tv_sendtime_leavemessagelist);
			holder.tv_message_leavemessagelist = (TextView) convertView
					.findViewById(R.id.tv_message_leavemessagelist);
			convertView.setTag(holder);
		} else {
			// Recycled rows reuse their holder; all four views are rebound below, so no content
			// from the previous row remains.
			holder = (ViewHolder) convertView.getTag();
		}
		final CommentItem commentItem = (CommentItem) getItem(position);

		String headurl;
		// An empty head file name uses the placeholder URI instead of a server URL.
		if (StringUtils.NotEmpty(commentItem.getHeadfile())) {
			headurl = m_application.getFileURL(commentItem.getHeadfile(), 1);
		} else {
			headurl = "drawable://2130837756";
		}
		ToolImage.getInstance(parent.getContext()).displayImage(headurl,
				holder.psimg_leavemessagelist);
		holder.tv_teahcername_leavemessagelist.setText(commentItem
				.getDisplayname());
		holder.tv_sendtime_leavemessagelist.setText(DateUtil.getDate(context,
				commentItem.getCreatetime()));
		holder.tv_message_leavemessagelist.setText(commentItem.getContents());

		return convertView;
	}

	/**
	 * 在列表末尾追加一条留言
	 * 
	 * @param commentitem
	 */
	public void addheadCommentItem(CommentItem commentitem) {
		// Adds to the caller's own list; the ListView shows the new item only after
		// notifyDataSetChanged. A null list here raises NullPointerException.
		list.add(commentitem);
	}

	class ViewHolder {
		PorterShapeImageView psimg_leavemessagelist;
		TextView tv_teahcername_leavemessagelist;
		TextView tv_sendtime_leavemessagelist;
		TextView tv_message_leavemessagelist;
	}
}
