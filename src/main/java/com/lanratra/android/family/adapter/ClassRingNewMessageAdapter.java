/*
 * Binds class-ring notification records (PushTopicAttach) to rows. Each row shows the sender's
 * avatar and name, the formatted time, a photo, and content whose form depends on the record type.
 * Avatar and photo file names are resolved to URLs through the application's getFileURL and loaded
 * with ToolImage; an empty name falls back to a hard-coded drawable URI. Types 2 and 18 show the
 * text content, while types 3 and 19 show only a flower icon with empty text. Rows are recycled
 * through a ViewHolder kept as the view's tag.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.PushTopicAttach;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.List;

public class ClassRingNewMessageAdapter extends BaseAdapter implements
		IConfig {

	private LayoutInflater mInflater;
	private List<PushTopicAttach> attachs;
	private MyKidApplication m_application;
	private Context context;

	public ClassRingNewMessageAdapter(Context context,
			List<PushTopicAttach> attachs, MyKidApplication application) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.attachs = attachs;
		this.context = context;
		m_application = application;
	}

	@Override
	public int getCount() {
		return attachs != null ? attachs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return attachs.get(position);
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
			convertView = mInflater.inflate(R.layout.item_classringnewmessage,
					parent, false);
			holder.img_newmessage_headportrait = (PorterShapeImageView) convertView
					.findViewById(R.id.img_newmessage_headportrait);
			holder.tv_newmessage_sendername = (TextView) convertView
					.findViewById(R.id.tv_newmessage_sendername);
			holder.tv_newmessage_sendcontent = (TextView) convertView
					.findViewById(R.id.tv_newmessage_sendcontent);
			holder.tv_newmessage_sendtime = (TextView) convertView
					.findViewById(R.id.tv_newmessage_sendtime);
			holder.img_newmessage = (ImageView) convertView
					.findViewById(R.id.img_newmessage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getItem needs a non-null list whenever getCount has reported rows.
		PushTopicAttach attach = (PushTopicAttach) getItem(position);

		// 头像
		String head_url = "";
		if (StringUtils.NotEmpty(attach.getFromUserLogo())) {
			head_url = m_application.getFileURL(attach.getFromUserLogo(), 1);
		} else {
			head_url = "drawable://2130837756";
		}
		ToolImage.getInstance(parent.getContext()).displayImage(head_url,
				holder.img_newmessage_headportrait);

		holder.tv_newmessage_sendername.setText(attach.getFromUserName());
		// DateUtil turns the record's creation date into the display text, using the adapter's
		// context.
		holder.tv_newmessage_sendtime.setText(DateUtil.getDate(context,
				attach.getCreateDate()));

		// 图片
		String content_image = "";
		if (StringUtils.NotEmpty(attach.getPhotoFile())) {
			content_image = m_application.getFileURL(attach.getPhotoFile(), 1);
		} else {
			content_image = "drawable://2130837839";
		}
		ToolImage.getInstance(parent.getContext()).displayImage(content_image,
				holder.img_newmessage);

		int content_type = attach.getType();
		switch (content_type) {
		case 2:
		case 18:
			// Clears a flower icon left on a recycled view that last showed type 3 or 19.
			holder.tv_newmessage_sendcontent.setCompoundDrawables(null, null,
					null, null);
			holder.tv_newmessage_sendcontent.setText(attach.getContent());
			break;
		case 3:
		case 19:
			Drawable drawable = context.getResources().getDrawable(R.drawable.icon_group_flower_normal);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_newmessage_sendcontent.setCompoundDrawables(drawable,null,null, null); 
            // Emptying the text keeps a recycled row's old message from showing next to the icon.
            holder.tv_newmessage_sendcontent.setText("");
			break;
		}

		return convertView;
	}

	/**
	 * Only the list reference is replaced; the caller must notify the adapter afterwards for the
	 * rows to refresh.
	 */
	public void setList(List<PushTopicAttach> contactItem) {
		this.attachs = contactItem;
	}

	class ViewHolder {
		private PorterShapeImageView img_newmessage_headportrait;
		private TextView tv_newmessage_sendername;
		private TextView tv_newmessage_sendtime;
		private ImageView img_newmessage;
		private TextView tv_newmessage_sendcontent;
	}

}
