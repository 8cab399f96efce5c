/*
 * Fills the class-page list of new replies: each row shows the sender's avatar and name, a
 * formatted creation time, a thumbnail and a content line. Server file names are turned into URLs
 * by the application's getFileURL; when a name is empty, a fixed drawable URI stands in. The
 * content line depends on the attachment type: types 2 and 18 show the reply text, while types 3
 * and 19 show a flower icon with no text. setList only swaps the list reference, so the caller
 * must trigger the refresh.
 */
package com.lanratra.android.teacher.adapter;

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

/**
 * 班级主页 有几条新的留言适配器
 * 
 * 
 */
public class ClassRingNewMessageAdapter extends BaseAdapter implements IConfig {
	/** 新留言列表 */
	private List<PushTopicAttach> attachs;
	/** 自定义的布局 */
	private LayoutInflater mInflater;
	/** Context */
	private Context context;
	/** application */
	private MyKidApplication m_application;

	public ClassRingNewMessageAdapter(Context context, List<PushTopicAttach> attachs, MyKidApplication application) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.attachs = attachs;
		this.context = context;
		this.m_application = application;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return (null != attachs) ? attachs.size() : 0;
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
			convertView = mInflater.inflate(R.layout.item_classringnewmessage, parent, false);
			holder.img_newmessage_headportrait = (PorterShapeImageView) convertView.findViewById(R.id.img_newmessage_headportrait);
			holder.tv_newmessage_sendername = (TextView) convertView.findViewById(R.id.tv_newmessage_sendername);
			holder.tv_newmessage_sendcontent = (TextView) convertView.findViewById(R.id.tv_newmessage_sendcontent);
			holder.tv_newmessage_sendtime = (TextView) convertView.findViewById(R.id.tv_newmessage_sendtime);
			holder.img_newmessage = (ImageView) convertView.findViewById(R.id.img_newmessage);
			convertView.setTag(holder);
		} else {
			// Rows are recycled, so every field below is rebound for the new item to keep the
			// previous item's data from showing.
			holder = (ViewHolder) convertView.getTag();
		}
		final PushTopicAttach attach = (PushTopicAttach) getItem(position);
		String fromUserLogo;
		// An empty or missing logo name uses the fixed placeholder URI instead of a server URL.
		if (StringUtils.NotEmpty(attach.getFromUserLogo())) {
			fromUserLogo = m_application.getFileURL(attach.getFromUserLogo(), 1);
		} else {
			fromUserLogo = "drawable://2130837756";
		}
		ToolImage.getInstance(parent.getContext()).displayImage(fromUserLogo, holder.img_newmessage_headportrait);
		holder.tv_newmessage_sendername.setText(attach.getFromUserName());
		// DateUtil formats the creation date with this context, and the result is shown as given.
		holder.tv_newmessage_sendtime.setText(DateUtil.getDate(context, attach.getCreateDate()));
		String photoFile;
		// The thumbnail follows the same rule as the avatar: a server URL if a photo file name is
		// set, otherwise the placeholder.
		if (StringUtils.NotEmpty(attach.getPhotoFile())) {
			photoFile = m_application.getFileURL(attach.getPhotoFile(), 1);
		} else {
			photoFile = "drawable://2130837839";
		}
		ToolImage.getInstance(parent.getContext()).displayImage(photoFile, holder.img_newmessage);
		// Any other type value matches no case, so the content text and icon stay as the recycled
		// row last had them.
		switch (attach.getType()) {
		case 2:
		case 18:
			// Removes any flower icon that a recycled row may still carry from a type 3 or 19
			// item.
			holder.tv_newmessage_sendcontent.setCompoundDrawables(null, null, null, null);
			holder.tv_newmessage_sendcontent.setText(attach.getContent());
			break;
		case 3:
		case 19:
			Drawable drawable_content = context.getResources().getDrawable(R.drawable.icon_group_flower_normal);
			// setCompoundDrawables draws the drawable only inside its bounds, so they are first
			// set to its minimum size; with empty bounds the icon would not appear.
			drawable_content.setBounds(0, 0, drawable_content.getMinimumWidth(), drawable_content.getMinimumHeight());
			holder.tv_newmessage_sendcontent.setCompoundDrawables(drawable_content, null, null, null);
			// The text is cleared so the flower appears alone, not beside an earlier item's
			// content.
			holder.tv_newmessage_sendcontent.setText("");
			break;
		}

		return convertView;
	}

	/**
	 * Does not notify the list; call notifyDataSetChanged afterwards.
	 */
	public void setList(List<PushTopicAttach> attach) {
		this.attachs = attach;
	}

	class ViewHolder {
		/** 发送人头像 */
		private PorterShapeImageView img_newmessage_headportrait;
		/** 发送人名字 */
		private TextView tv_newmessage_sendername;
		/** 发送内容 */
		private TextView tv_newmessage_sendcontent;
		/** 发送时间 */
		private TextView tv_newmessage_sendtime;
		/** 小图片 */
		private ImageView img_newmessage;
	}
}
