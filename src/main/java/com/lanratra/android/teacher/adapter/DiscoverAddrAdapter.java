/*
 * Renders the class address book, where section headers and contacts share one list. An entry with
 * user id 0 and role 1 or 2 becomes a header row titled by role, and every other entry becomes a
 * contact row. A contact row shows an avatar and a name. Unless from is 1, it also shows action
 * icons that open a call confirmation, a chat or the contact's photo album. Each icon carries its
 * ContactItem as its tag, and one Listener class dispatches on the clicked view id to build the
 * matching Intent.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.ContactItem;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.ui.activity.DiscoverCallDialogConfirmActivity;
import com.lanratra.android.teacher.ui.activity.DiscoverChatActivity;
import com.lanratra.android.teacher.ui.activity.ProfileMyPhotoAlbumActivity;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 班级通讯录适配器
 * 
 */
public class DiscoverAddrAdapter extends BaseAdapter implements IConfig {
	private final static Logger logger = LoggerFactory.getLogger(DiscoverAddrAdapter.class);
	/** 自定义的布局 */
	private LayoutInflater mInflater;
	/** Context */
	private Context context;
	/** application */
	private MyKidApplication m_application;
	/** 通讯录列表 */
	private List<ContactItem> items;
	/** 由哪里初始化 0 默认 ，1 婴幼儿校区 */
	private int from;

	public List<ContactItem> getItems() {
		return items;
	}

	public void setItems(List<ContactItem> items) {
		 this.items = items;
	}

	public int getFrom() {
		return from;
	}

	/**
	 * The value is read in every getView call, so a change shows once the rows are redrawn.
	 */
	public void setFrom(int from) {
		this.from = from;
	}

	/**
	 * Changes the list shared with the caller; call notifyDataSetChanged to show the change.
	 */
	public void addItem(ContactItem contact) {
	    this.items.add(contact);
	}
	
	public void clearItems() {
	    this.items.clear();
	}

	/**
	 * @param context
	 * @param application
	 * @param items
	 * @param from
	 *            由哪里初始化 0 默认 ，1 婴幼儿校区
	 */
	public DiscoverAddrAdapter(Context context, MyKidApplication application, List<ContactItem> items, int from) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.m_application = application;
		this.items = items;
		this.from = from;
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

	/**
	 * items.get(position).getUserID()有值，则显示 items.get(position).getUserRole()
	 * [老师：2，家长：1]
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is not used, because header and
		// contact rows use different layouts; no state from another row carries over.
		View view;
		ContactItem contact = items.get(position);
		// items.get(position).getUserRole() [老师：2，家长：1]
		if (contact.getUserId() == 0 && contact.getUserRole() == 2) {
			// Header rows get no holder and no listeners.
			view = mInflater.inflate(R.layout.activity_discover_contact_list_tag, parent, false);
			((TextView) view.findViewById(R.id.tv_title)).setText("老师");
		} else if (contact.getUserId() == 0 && contact.getUserRole() == 1) {
			view = mInflater.inflate(R.layout.activity_discover_contact_list_tag, parent, false);
			((TextView) view.findViewById(R.id.tv_title)).setText("家长");
		} else {
			// Entries with user id 0 but a role other than 1 or 2 also land here and are shown as
			// contacts.
			ViewHolder holder = new ViewHolder();
			view = mInflater.inflate(R.layout.activity_discover_address_item, parent, false);
			holder.iv_icon = (PorterShapeImageView) view.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photos);
			holder.iv_mess = (ImageView) view.findViewById(R.id.iv_mess);
			holder.iv_call = (ImageView) view.findViewById(R.id.iv_call);
			String icon;
			if (contact != null && !StringUtil.isNullOrEmpty(contact.getUserLogoURL())) {
				// Uses the one-argument getFileURL; a missing logo falls back to the fixed
				// placeholder URI.
				icon = m_application.getFileURL(contact.getUserLogoURL());
			} else {
				icon = "drawable://2130837756";
			}
			ToolImage.getInstance(parent.getContext()).displayImage(icon, holder.iv_icon);
			holder.tv_name.setText(contact.getUserDisplay());

			// With from set to 1, the phone number and all action icons are hidden, leaving only
			// the avatar and the name.
			if (from == 1) {
				holder.tv_phone.setVisibility(View.GONE);
				holder.iv_photo.setVisibility(View.GONE);
				holder.iv_call.setVisibility(View.GONE);
				holder.iv_mess.setVisibility(View.GONE);
			} else {
				// 家长 [老师：2，家长：1]
				if (contact.getUserRole() == 1) {
					// Parents show no phone number and no call icon; for roles other than 1 or 2,
					// the phone and call views keep whatever the layout defines.
					holder.tv_phone.setVisibility(View.GONE);
					holder.iv_call.setVisibility(View.GONE);
				} else if (contact.getUserRole() == 2) {
					holder.tv_phone.setVisibility(View.VISIBLE);
					holder.tv_phone.setText(contact.getUserMobile());
					holder.iv_call.setVisibility(View.VISIBLE);
					// The tag set on the next line is what Listener reads back, so each action
					// view needs both its listener and its tag.
					holder.iv_call.setOnClickListener(new Listener());
					holder.iv_call.setTag(contact);
				}
				// The album and chat actions are wired for every role.
				holder.iv_photo.setOnClickListener(new Listener());
				holder.iv_photo.setTag(contact);

				holder.iv_mess.setOnClickListener(new Listener());
				holder.iv_mess.setTag(contact);
			}
		}

		return view;
	}

	class ViewHolder {
		public PorterShapeImageView iv_icon;
		public TextView tv_name;
		public TextView tv_phone;
		public ImageView iv_photo;
		public ImageView iv_mess;
		public ImageView iv_call;
	}

	class Listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every view that uses this listener had its ContactItem set as its tag in getView, so
			// this cast holds.
			ContactItem contact = (ContactItem) v.getTag();
			// Dispatches on view id to call, message or photos; any other id does nothing.
			switch (v.getId()) {
			case R.id.iv_call:
				logger.info("给用户" + contact.getUserMobile() + "拨打电话");
				Intent intent_call = new Intent(context, DiscoverCallDialogConfirmActivity.class);
				// The confirm activity receives only the mobile number, under the key phoneNum.
				intent_call.putExtra("phoneNum", contact.getUserMobile());
				context.startActivity(intent_call);
				break;
			case R.id.iv_mess:
				logger.info("给用户" + contact.getUserDisplay() + "发送消息");
				Intent intent_chat = new Intent(context, DiscoverChatActivity.class);
				// The chat is opened with the contact's user id and display name.
				intent_chat.putExtra("otherID", contact.getUserId());
				intent_chat.putExtra("otherName", contact.getUserDisplay());
				context.startActivity(intent_chat);
				break;
			case R.id.iv_photos:
				logger.info("查看用户" + contact.getUserDisplay() + "的相册");
				Intent intent_pohoto = new Intent(context, ProfileMyPhotoAlbumActivity.class);
				intent_pohoto.putExtra("userid", contact.getUserId());
				// The group id comes from the current user's last group, not from the contact.
				intent_pohoto.putExtra("groupid", m_application.getUser_2().getLastGroupId());
				intent_pohoto.putExtra("userlogo", contact.getUserLogoURL());
				intent_pohoto.putExtra("displayname", contact.getUserDisplay());
				context.startActivity(intent_pohoto);
				break;
			}
		}

	}
}
