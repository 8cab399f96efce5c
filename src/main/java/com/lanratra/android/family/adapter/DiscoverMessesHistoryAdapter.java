/*
 * Shows a list of MessageLast records as rows with an avatar, an unread badge, a display name, a
 * time and a message preview. The constructor reads the current user once from the application.
 * For each row, getView uses that user's id and last group id to ask the application for the
 * sender's ContactItem. The contact decides the avatar URL and the name. The message itself gives
 * the badge count, the time and the preview.
 */
package com.lanratra.android.family.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.ContactItem;
import com.lanratra.android.common.persist.MessageLast;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.DateUtil;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.List;

public class DiscoverMessesHistoryAdapter extends BaseAdapter implements IConfig {
	private LayoutInflater mInflater;
	private MyKidApplication m_application = null;
	private User m_user = null;
	/**
	 * This is held by reference, so addItem and clearItems change the caller's list. None of the
	 * mutators here call notifyDataSetChanged, so the caller must refresh the list view.
	 */
	private List<MessageLast> items;

	class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_tip;
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_mess;
	}

	public DiscoverMessesHistoryAdapter(MyKidApplication appli,List<MessageLast> items) {
		mInflater = LayoutInflater.from(appli);
		this.m_application = appli;

		this.items = items;
		// The user is captured once here. Every later getView uses this snapshot for the contact
		// lookup.
		this.m_user = m_application.getUser_2();
	}

	public List<MessageLast> getItems() {
		return items;
	}

	public void setItems(List<MessageLast> items) {
		this.items = items;
	}

	/**
	 * Needs a non-null list. Only getCount guards against null.
	 */
	public void addItem(MessageLast messLast) {
		items.add(messLast);
	}
	
	public void clearItems(){
		items.clear();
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
		// A layout is inflated only when there is no recycled view. The holder travels with the
		// view as its tag, so recycled rows skip the findViewById calls.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_discover_mess_item, parent, false);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
			holder.tv_name =  (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time =  (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_mess =  (TextView) convertView.findViewById(R.id.tv_mess);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		MessageLast mess = items.get(position);
		
		ContactItem contactItem=null;

		// With no user, contactItem stays null, so the row falls back to the fixed drawable icon
		// and the placeholder name.
		if(m_user!=null){
			contactItem= m_application.getContactItem(m_user.getUserId(), m_user.getLastGroupId(), mess.getUserId(),true);
		}
		String iconUrl="";
		
		// The logo path is turned into a full URL only when a contact exists and its logo is
		// non-empty. Otherwise a fixed drawable URI is used.
		if(contactItem!=null && (!StringUtil.isNullOrEmpty(contactItem.getUserLogoURL()))){
			iconUrl= m_application.getFileURL(contactItem.getUserLogoURL());
		}else{
			iconUrl="drawable://2130837716";
		}
	
		ToolImage.getInstance(parent.getContext()).displayImage(iconUrl, holder.iv_icon);
		
		// For example, 3 unread shows "3". Zero or less hides the badge, which clears any badge
		// left over from a recycled row.
		if(mess.getUnreadNum()>0){
			holder.tv_tip.setText(mess.getUnreadNum()+"");
			holder.tv_tip.setVisibility(View.VISIBLE);
		}else{
			holder.tv_tip.setVisibility(View.GONE);
		}

		holder.tv_name.setText(contactItem!=null ? contactItem.getUserDisplay() : "无名");
		
		holder.tv_time.setText(DateUtil.formateDate(mess.getTime(), "MM-dd HH:mm"));
		// Only type 1 shows the message data as text. Every other type shows a fixed bracketed
		// label instead.
		if(mess.getType()==1){
			holder.tv_mess.setText(mess.getData());
		}else{
			holder.tv_mess.setText("[语音]");
		}
		
		// The bound message is stored under a keyed tag, so it does not replace the holder stored
		// with setTag(Object). Code holding the row view can read the message back from it.
		convertView.setTag(R.id.tv_mess, mess);

		return convertView;
	}

}
