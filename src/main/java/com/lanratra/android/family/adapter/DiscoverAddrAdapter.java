/*
 * Renders a contact list that mixes section headers with contact rows, and starts call, chat or
 * album screens from buttons on the contact rows. A ContactItem with user id 0 and role 2 or 1
 * becomes a header labelled for teachers or parents; any other item becomes a contact row with
 * avatar and name. The from value decides which action buttons appear: a value of 1 hides them
 * all. Otherwise parents (role 1) get album and message buttons, and teachers (role 2) also get
 * their phone number and a call button. Each button carries its ContactItem in its tag, and
 * Listener reads it back and dispatches on the view id.
 */
package com.lanratra.android.family.adapter;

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
import com.lanratra.android.family.ui.activity.ProfileMyPhotoAlbumActivity;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoverAddrAdapter extends BaseAdapter implements IConfig {

	private List<ContactItem> items;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Display mode set by the caller: 1 hides the phone number and all action buttons, and any
	 * other value shows them by role.
	 */
	private int from;
	private MyKidApplication m_application;
	private static final Logger logger = LoggerFactory
			.getLogger(DiscoverAddrAdapter.class);

	public List<ContactItem> getItems() {
		return items;
	}

	public void setItems(List<ContactItem> items) {
		this.items = items;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void addItem(ContactItem contactItem) {
		this.items.add(contactItem);
	}

	public void clearItems() {
		this.items.clear();
	}

	public DiscoverAddrAdapter(Context context,
			MyKidApplication application, List<ContactItem> items, int from) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.m_application = application;
		this.items = items;
		this.from = from;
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
		View view;
		final ContactItem item = items.get(position);
		// Header rows are recognised by a zero user id, and the role selects the label.
		if (item.getUserId() == 0 && item.getUserRole() == 2) {
			// convertView is never reused; each call inflates a fresh view, so a header layout is
			// never handed a contact item, nor the reverse.
			view = mInflater.inflate(
					R.layout.activity_discover_contact_list_tag, parent, false);
			((TextView) view.findViewById(R.id.tv_title)).setText("老师");
		} else if (item.getUserId() == 0 && item.getUserRole() == 1) {
			view = mInflater.inflate(
					R.layout.activity_discover_contact_list_tag, parent, false);
			((TextView) view.findViewById(R.id.tv_title)).setText("家长");
		} else {
			// The holder only gathers views for this binding and is not stored as a tag, since
			// nothing reuses the view.
			ViewHolder holder = new ViewHolder();
			view = mInflater.inflate(R.layout.activity_discover_address_item,
					parent, false);

			holder.iv_icon = (PorterShapeImageView) view
					.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photos);
			holder.iv_mess = (ImageView) view.findViewById(R.id.iv_mess);
			holder.iv_call = (ImageView) view.findViewById(R.id.iv_call);
			// 头像
			String head_url = "";
			// An empty logo falls back to a hard-coded drawable URI; otherwise the application's
			// getFileURL builds the avatar URL.
			if (item != null && !StringUtil.isNullOrEmpty(item.getUserLogoURL())) {
				head_url = m_application.getFileURL(item.getUserLogoURL(), 1);
			} else {
				head_url = "drawable://2130837756";
			}
			ToolImage.getInstance(parent.getContext()).displayImage(head_url,
					holder.iv_icon);
			holder.tv_name.setText(item.getUserDisplay());

			if (from == 1) {
				holder.tv_phone.setVisibility(View.GONE);
				holder.iv_photo.setVisibility(View.GONE);
				holder.iv_call.setVisibility(View.GONE);
				holder.iv_mess.setVisibility(View.GONE);
			} else {
				// 普通用户
				if (item.getUserRole() == 1) {
					holder.tv_phone.setVisibility(View.GONE);
					holder.iv_call.setVisibility(View.GONE);
					// 老师
				} else if (item.getUserRole() == 2) {
					holder.tv_phone.setVisibility(View.VISIBLE);
					holder.tv_phone.setText(item.getUserMobile());
					holder.iv_call.setVisibility(View.VISIBLE);
					holder.iv_call.setOnClickListener(new Listener());
					// The contact goes into the button's tag so Listener can tell which row was
					// tapped.
					holder.iv_call.setTag(item);
				}
				// Album and message buttons are wired for every non-header contact, whatever its
				// role.
				holder.iv_photo.setOnClickListener(new Listener());
				holder.iv_photo.setTag(item);
				holder.iv_mess.setOnClickListener(new Listener());
				holder.iv_mess.setTag(item);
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

	/**
	 * Expects the clicked view's tag to hold a ContactItem. Only the call, message and photos ids
	 * lead anywhere; any other id does nothing.
	 */
	class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			ContactItem item = (ContactItem) v.getTag();

			switch (v.getId()) {
			case R.id.iv_call:
				logger.info("给用户" + item.getUserMobile() + "拨打电话");
				// 给老师打电话
				Intent intent_call = new Intent(context,
						DiscoverCallDialogConfirmActivity.class);
				intent_call.putExtra("phoneNum", item.getUserMobile());
				context.startActivity(intent_call);
				break;
			case R.id.iv_mess:
				logger.info("给用户" + item.getUserDisplay() + "发送消息");
				// 给联系人发消息
				Intent intent_chat = new Intent(context,
						DiscoverChatActivity.class);
				// The chat screen receives the contact's user id and display name under the keys
				// otherID and otherName.
				intent_chat.putExtra("otherID", item.getUserId());
				intent_chat.putExtra("otherName", item.getUserDisplay());
				context.startActivity(intent_chat);
				break;
			case R.id.iv_photos:
				logger.info("查看用户" + item.getUserDisplay() + "的相册");
				// 查看用户相册
				Intent intent_pohoto = new Intent(context,
						ProfileMyPhotoAlbumActivity.class);
				intent_pohoto.putExtra("userid", item.getUserId());
				// The group id comes from the application's current user's last group, not from
				// the contact item.
				intent_pohoto.putExtra("groupid", m_application.getUser_2()
						.getLastGroupId());
				intent_pohoto.putExtra("userlogo", item.getUserLogoURL());
				intent_pohoto.putExtra("displayname", item.getUserDisplay());
				context.startActivity(intent_pohoto);
				break;
			}

		}

	}

}
