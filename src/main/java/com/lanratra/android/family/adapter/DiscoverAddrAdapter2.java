/*
 * Feeds an expandable contact directory. Each group comes from clazzList, and its children come
 * from the list at the same index in contactsList, so the two lists are read in parallel and must
 * stay aligned. getGroupView labels the first one or two groups with fixed headers and later
 * groups as class groups with an arrow and a member count, choosing by user type and the
 * application's role flags. getChildView fills a contact row and, unless from is 1, shows phone,
 * call and message controls depending on user type and group index. One shared Listener reads the
 * ContactItem tagged on a clicked icon and starts the matching activity.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.Clazz;
import com.lanratra.android.common.persist.ContactItem;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.ui.activity.DiscoverCallDialogConfirmActivity;
import com.lanratra.android.teacher.ui.activity.DiscoverChatActivity;
import com.lanratra.android.family.ui.activity.ProfileMyPhotoAlbumActivity;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoverAddrAdapter2 extends BaseExpandableListAdapter implements
		IConfig {

	private static final Logger logger = LoggerFactory
			.getLogger(DiscoverAddrAdapter2.class);

	private LayoutInflater mInflater;
	private Context context;

	private MyKidApplication m_application;

	/**
	 * Display mode: when 1, child rows show only the avatar and name; any other value lets
	 * getChildView turn on the phone text and action icons.
	 */
	private int from;
	private List<Clazz> clazzList;
	/**
	 * Children per group, indexed the same as clazzList; getChildrenCount, getChildView and
	 * getGroupView index it by groupPosition, so every group needs an entry here, even if it is an
	 * empty list.
	 */
	private List<List<ContactItem>> contactsList;
	/**
	 * A single instance serves every icon in every row; it tells the icons apart by view id and
	 * gets the contact from the view's tag.
	 */
	private Listener listener = new Listener();

	/**
	 * @return the from
	 */
	public int getFrom() {
		return from;
	}

	/**
	 * @param from
	 *            the from to set
	 */
	public void setFrom(int from) {
		this.from = from;
	}

	/**
	 * @return the clazzList
	 */
	public List<Clazz> getClazzList() {
		return clazzList;
	}

	/**
	 * @param clazzList
	 *            the clazzList to set
	 */
	public void setClazzList(List<Clazz> clazzList) {
		this.clazzList = clazzList;
	}

	/**
	 * @return the contactsList
	 */
	public List<List<ContactItem>> getContactsList() {
		return contactsList;
	}

	/**
	 * @param contactsList
	 *            the contactsList to set
	 */
	public void setContactsList(List<List<ContactItem>> contactsList) {
		this.contactsList = contactsList;
	}

	/**
	 * These four mutate the lists held by reference and do not notify the view, so call
	 * notifyDataSetChanged after a batch of changes to refresh. They throw if the matching list
	 * was set to null.
	 */
	public void addClazz(Clazz clazz) {
		clazzList.add(clazz);
	}

	public void clearClazz() {
		clazzList.clear();
	}

	public void addContacts(List<ContactItem> contacts) {
		contactsList.add(contacts);
	}

	public void clearContacts() {
		contactsList.clear();
	}

	/**
	 * Keeps the given lists themselves, not copies, so changes the caller makes to them show up
	 * after the next data-set notification.
	 */
	public DiscoverAddrAdapter2(Context context,
			MyKidApplication application, List<Clazz> clazzList,
			List<List<ContactItem>> contactsList, int from) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		m_application = application;
		this.from = from;

		this.clazzList = clazzList;
		this.contactsList = contactsList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return contactsList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just the child's position inside its group, and group ids are the group
		// position.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		// Row views are inflated and looked up once, then cached in a ChildHolder stored as the
		// view's tag; a recycled convertView brings its holder back through getTag.
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = mInflater.inflate(
					R.layout.activity_discover_address_child_item, parent,
					false);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photos);
			holder.iv_mess = (ImageView) convertView.findViewById(R.id.iv_mess);
			holder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
			convertView.setTag(holder);
		} else
			holder = (ChildHolder) convertView.getTag();

		ContactItem contact = contactsList.get(groupPosition)
				.get(childPosition);
		List<ContactItem> list = contactsList.get(groupPosition);
		// An empty group or a null contact gives a null view instead of a filled row.
		if (list.size() == 0) {
			convertView = null;
		} else {
			if (contact == null) {
				convertView = null;
			} else {

				// The application turns a stored logo path into a full URL (second argument 1);
				// without a logo, a bundled drawable URI is loaded instead.
				String icon = null;
				if (!StringUtil.isNullOrEmpty(contact.getUserLogoURL()))
					icon = m_application.getFileURL(contact.getUserLogoURL(),
							1);
				else
					// default avatar drawable resource
					icon = "drawable://2130837716";
				ToolImage.getInstance(parent.getContext()).displayImage(icon,
						holder.iv_icon);

				holder.tv_name.setText(contact.getUserDisplay());
				// The photo and message icons are wired and tagged on every bind, so a recycled
				// row's icons point at the contact now shown, even when they end up hidden.
				holder.iv_photo.setOnClickListener(listener);
				holder.iv_photo.setTag(contact);
				holder.iv_mess.setOnClickListener(listener);
				holder.iv_mess.setTag(contact);

				// Rows are recycled, so a visibility set here stays on the view until a later bind
				// changes it. Mode 1 hides all four controls.
				if (from == 1) {
					holder.tv_phone.setVisibility(View.GONE);
					holder.iv_photo.setVisibility(View.GONE);
					holder.iv_call.setVisibility(View.GONE);
					holder.iv_mess.setVisibility(View.GONE);
				} else {
					// For parents, group 0 gets the phone number and a call button. Later groups
					// also make the phone field and the message button visible.
					if (m_application.getUserType().equals("parent")) {
						if (groupPosition == 0) {
							holder.tv_phone.setText(contact.getUserMobile());
							holder.iv_call.setVisibility(View.VISIBLE);
							holder.iv_call.setOnClickListener(listener);
							holder.iv_call.setTag(contact);
						} else {
							holder.tv_phone.setText(contact.getUserMobile());
							holder.tv_phone.setVisibility(View.VISIBLE);
							holder.iv_call.setVisibility(View.VISIBLE);
							holder.iv_mess.setVisibility(View.VISIBLE);
							holder.iv_call.setOnClickListener(listener);
							holder.iv_call.setTag(contact);
						}
					} else {
						// For other users, groups 0 and 1 show the phone and call button, and from
						// group 2 on the message button is added. For example, a child in group 2
						// gets phone text, call and message all visible.
						if (groupPosition == 0) {
							holder.tv_phone.setVisibility(View.VISIBLE);
							holder.tv_phone.setText(contact.getUserMobile());
							holder.iv_call.setVisibility(View.VISIBLE);
							holder.iv_call.setOnClickListener(listener);
							holder.iv_call.setTag(contact);
						} else if (groupPosition == 1) {
							holder.tv_phone.setVisibility(View.VISIBLE);
							holder.tv_phone.setText(contact.getUserMobile());
							holder.iv_call.setVisibility(View.VISIBLE);
							holder.iv_call.setOnClickListener(listener);
							holder.iv_call.setTag(contact);
						} else {
							holder.tv_phone.setText(contact.getUserMobile());
							holder.tv_phone.setVisibility(View.VISIBLE);
							holder.iv_call.setVisibility(View.VISIBLE);
							holder.iv_mess.setVisibility(View.VISIBLE);
							holder.iv_call.setOnClickListener(listener);
							holder.iv_call.setTag(contact);
						}
					}
				}
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads contactsList, not clazzList, so both must have an entry for every group index the
		// list asks about.
		return contactsList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return clazzList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// The group count comes from clazzList alone, so contactsList must be at least this long.
		return clazzList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = mInflater.inflate(
					R.layout.activity_discover_address_group_item, parent,
					false);
			holder.iv_arrow = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			holder.tv_clazz = (TextView) convertView
					.findViewById(R.id.tv_clazz);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else
			holder = (GroupHolder) convertView.getTag();

		// Parents see one fixed header at group 0. Every later group is a class group, labelled
		// with a fixed prefix plus that class's name.
		if (m_application.getUserType().equals("parent")) {
			if (groupPosition == 0) { // 老师
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.group_public_fragement_bg));
				holder.iv_arrow.setVisibility(View.GONE);
				holder.tv_clazz.setText("老师");
				holder.tv_num.setVisibility(View.GONE);
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));
				holder.iv_arrow.setVisibility(View.VISIBLE);
				if (isExpanded) // ture is Expanded or false is not isExpanded
					holder.iv_arrow
							.setImageResource(R.drawable.icon_discover_addr_arrow_expand);
				else
					holder.iv_arrow
							.setImageResource(R.drawable.icon_discover_addr_arrow_normal);
				holder.tv_clazz.setText("家长：" + clazzList.get(groupPosition).getClassName());
				holder.tv_num.setVisibility(View.VISIBLE);
				// The count is the size of the matching contacts list with a suffix appended; for
				// example, 12 contacts give "12人".
				holder.tv_num
						.setText(contactsList.get(groupPosition).size() + "人");
			}
		} else {
			// When isSchadmin or isEdurole is true, only groups 0 and 1 have a branch here, each
			// styled as a fixed header with no arrow and no count.
			if (m_application.isSchadmin()) {
				if (groupPosition == 0) {
					convertView.setBackgroundColor(context.getResources().getColor(
							R.color.group_public_fragement_bg));
					holder.iv_arrow.setVisibility(View.GONE);
					holder.tv_clazz.setText("管理员");
					holder.tv_num.setVisibility(View.GONE);
				} else if (groupPosition == 1) {
					convertView.setBackgroundColor(context.getResources().getColor(
							R.color.group_public_fragement_bg));
					holder.iv_arrow.setVisibility(View.GONE);
					holder.tv_clazz.setText("老师");
					holder.tv_num.setVisibility(View.GONE);
				}
			} else if(m_application.isEdurole()){
				if (groupPosition == 0) {
					convertView.setBackgroundColor(context.getResources().getColor(
							R.color.group_public_fragement_bg));
					holder.iv_arrow.setVisibility(View.GONE);
					holder.tv_clazz.setText("教育局");
					holder.tv_num.setVisibility(View.GONE);
				} else if (groupPosition == 1) {
					convertView.setBackgroundColor(context.getResources().getColor(
							R.color.group_public_fragement_bg));
					holder.iv_arrow.setVisibility(View.GONE);
					holder.tv_clazz.setText("管理员");
					holder.tv_num.setVisibility(View.GONE);
				}
			}else{
				// For the remaining non-parent users, groups 0 and 1 are fixed headers. From group
				// 2 on, groups are class groups shown as in the parent case, with arrow, class
				// name and count.
				if (groupPosition == 0) {
					convertView.setBackgroundColor(context.getResources().getColor(
							R.color.group_public_fragement_bg));
					holder.iv_arrow.setVisibility(View.GONE);
					holder.tv_clazz.setText("管理员");
					holder.tv_num.setVisibility(View.GONE);
				} else if (groupPosition == 1) {
					convertView.setBackgroundColor(context.getResources().getColor(
							R.color.group_public_fragement_bg));
					holder.iv_arrow.setVisibility(View.GONE);
					holder.tv_clazz.setText("老师");
					holder.tv_num.setVisibility(View.GONE);
				}else {
					convertView.setBackgroundColor(context.getResources().getColor(
							R.color.white));
					holder.iv_arrow.setVisibility(View.VISIBLE);
					if (isExpanded) // ture is Expanded or false is not isExpanded
						holder.iv_arrow
								.setImageResource(R.drawable.icon_discover_addr_arrow_expand);
					else
						holder.iv_arrow
								.setImageResource(R.drawable.icon_discover_addr_arrow_normal);
					holder.tv_clazz.setText("家长：" + clazzList.get(groupPosition).getClassName());
					holder.tv_num.setVisibility(View.VISIBLE);
					holder.tv_num
							.setText(contactsList.get(groupPosition).size() + "人");
				}
			}
		}
		return convertView;
	}

	/**
	 * Starts the activity for the tapped icon. The tag must hold a ContactItem, which getChildView
	 * sets together with the listener.
	 */
	class Listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent chatIntent = null;
			ContactItem contactItem = (ContactItem) v.getTag();

			switch (v.getId()) {
			// Opens the chat screen keyed by the contact's user id, display name and group id.
			case R.id.iv_mess:
				logger.info(new StringBuilder()
						.append("给用户")
						.append(contactItem.getUserDisplay())
						.append("发送消息")
						.toString());
				chatIntent = new Intent(context, DiscoverChatActivity.class);
				chatIntent.putExtra("otherID", contactItem.getUserId());
				chatIntent.putExtra("otherName", contactItem.getUserDisplay());
				chatIntent.putExtra("groupId", contactItem.getGroupId());
				context.startActivity(chatIntent);
				break;
			// Opens the album for the tapped contact, but passes the current user's last group id
			// rather than the contact's group.
			case R.id.iv_photos:
				logger.info(new StringBuilder()
				.append("查看用户")
				.append(contactItem.getUserDisplay())
				.append("的相册")
				.toString());
				context.startActivity(new Intent(context,
						ProfileMyPhotoAlbumActivity.class).putExtra("userid",
						contactItem.getUserId()).putExtra("groupid",
						m_application.getUser_2().getLastGroupId()).putExtra(
						"userlogo", contactItem.getUserLogoURL()).putExtra(
						"displayname", contactItem.getUserDisplay()));
				break;
			// Only hands the number to a confirmation screen; no call is placed here.
			case R.id.iv_call:
				logger.info(new StringBuilder()
				.append("给用户")
				.append(contactItem.getUserMobile())
				.append("拨打电话")
				.toString());
				Intent intent_call = new Intent(context,
						DiscoverCallDialogConfirmActivity.class);
				intent_call.putExtra("phoneNum", contactItem.getUserMobile());
				context.startActivity(intent_call);
				break;
			}
		}

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches child row views so findViewById runs once per inflated row.
	 */
	private class ChildHolder {
		ImageView iv_icon, iv_photo, iv_mess, iv_call;
		TextView tv_name, tv_phone;
	}

	/**
	 * Caches the group header's arrow, label and count views.
	 */
	private class GroupHolder {
		ImageView iv_arrow;
		TextView tv_clazz, tv_num;
	}

}
