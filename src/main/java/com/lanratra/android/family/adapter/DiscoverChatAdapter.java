/*
 * Renders a chat conversation, mapping each list position onto the message list read from its end.
 * Each call inflates a left layout for received messages or a right one for sent ones, then fills
 * in the avatar, text and time. For sent messages it shows a spinner or a failure icon when the
 * message's event id is in messesSend or messesFail. Tapping the failure icon asks for
 * confirmation and then posts the MessageItem to the supplied Handler with what set to 1; the
 * handler's owner performs the resend.
 */
package com.lanratra.android.family.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.ContactItem;
import com.lanratra.android.common.persist.MessageItem;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.DateUtil;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoverChatAdapter extends BaseAdapter implements MyKidConfig,
		IConfig {

	private static final Logger logger = LoggerFactory
			.getLogger(DiscoverChatAdapter.class);

	/**
	 * 聊天中的消息的视图布局类型.
	 */
	public interface IMsgViewType {
		/**
		 * Layout kinds: 0 for received and 1 for sent. getView chooses the layout from isComed
		 * directly.
		 */
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	private LayoutInflater mInflater;
	private Context context;
	private MyKidApplication m_application;
	/**
	 * Receives resend requests from the failure dialog as messages with what 1.
	 */
	private Handler handler;
	private List<MessageItem> items;

	/**
	 * Event ids of sent messages still in flight; getView shows the progress bar for these. The
	 * adapter only reads these lists, so the caller updates them and then refreshes the list.
	 */
	private List<String> messesSend = new ArrayList<String>();
	/**
	 * Event ids of sent messages that failed; getView shows the retry icon for these.
	 */
	private List<String> messesFail = new ArrayList<String>();

	/**
	 * <p>
	 * Title: Discover Chat Adapter
	 * </p>
	 * <p>
	 * Description: 界面 发现---聊天 Adapter
	 * </p>
	 * 
	 * @param context
	 * @param application
	 * @param handler
	 * @param items
	 */
	public DiscoverChatAdapter(Context context, MyKidApplication application,
			Handler handler, List<MessageItem> items) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		m_application = application;
		this.handler = handler;
		this.items = items;
	}

	/**
	 * @return the items
	 */
	public List<MessageItem> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<MessageItem> items) {
		this.items = items;
	}

	/**
	 * Appends to the stored list. Because getView reads from the end, the appended item is shown
	 * at position 0.
	 */
	public void addItems(MessageItem item) {
		this.items.add(item);
	}

	public void clearItems() {
		this.items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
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
	 * @return the messesSend
	 */
	public List<String> getMessesSend() {
		return messesSend;
	}

	/**
	 * @param messesSend
	 *            the messesSend to set
	 */
	public void setMessesSend(List<String> messesSend) {
		this.messesSend = messesSend;
	}

	/**
	 * @return the messesFail
	 */
	public List<String> getMessesFail() {
		return messesFail;
	}

	/**
	 * @param messesFail
	 *            the messesFail to set
	 */
	public void setMessesFail(List<String> messesFail) {
		this.messesFail = messesFail;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Example of the reversed lookup below: with 5 items, position 0 reads index 4 and
		// position 4 reads index 0.
		final int currPos = position;

		View view = null;
		// items are shown newest last, stored in reverse order
		final MessageItem mess = items.get(items.size() - position - 1);
		boolean isComMsg = mess.isComed();

		// convertView is never reused; a new view is inflated on every call because received and
		// sent rows use different layouts.
		if (isComMsg) {
			view = mInflater.inflate(R.layout.activity_chat_item_left, parent,
					false);
		} else {
			view = mInflater.inflate(R.layout.activity_chat_item_right, parent,
					false);
		}

		TextView tv_sendtime = (TextView) view.findViewById(R.id.tv_sendtime);
		PorterShapeImageView iv_icon = (PorterShapeImageView) view
				.findViewById(R.id.iv_icon);
		TextView tv_chatcontent = (TextView) view.findViewById(R.id.tv_content);

		ProgressBar pb_send = (ProgressBar) view.findViewById(R.id.pb_send);
		ImageView iv_fail = (ImageView) view.findViewById(R.id.iv_fail);
		iv_fail.setTag(mess);

		// The retry listener captures this row's MessageItem, so confirming resends the message
		// that was shown rather than looking it up again by position.
		iv_fail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logger.info(new StringBuilder()
				.append("重发消息:")
				.append(currPos)
				.toString());
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("消息重发");
				builder.setMessage("消息发送失败,重发该条消息?");

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Message.obtain takes a Message from the system pool. The handler
								// gets what 1 with the MessageItem as obj.
								Message msg = Message.obtain();
								msg.obj = mess;
								msg.what = 1;
								handler.sendMessage(msg);
								dialog.dismiss();
							}
						});

				builder.create().show();
			}
		});

		// The sender's contact record is looked up only when a current user exists. Without a
		// user, or without a logo, both avatars fall back to the bundled drawable URI.
		User currentUser = m_application.getUser_2();

		ContactItem otherUser = null;
		if (currentUser != null) {
			otherUser = m_application.getContactItem(currentUser.getUserId(),
					currentUser.getLastGroupId(), mess.getUserId(), true);
		}

		String holderIcon = currentUser != null
				&& !StringUtil.isNullOrEmpty(currentUser.getUserLogoURL()) ? m_application
						.getFileURL(currentUser.getUserLogoURL(), 1)
						: "drawable://2130837756";
		String otherIcon = otherUser != null
				&& !StringUtil.isNullOrEmpty(otherUser.getUserLogoURL()) ? m_application
						.getFileURL(otherUser.getUserLogoURL(), 1)
						: "drawable://2130837756";

		if (isComMsg)// 接收
			ToolImage.getInstance(parent.getContext()).displayImage(otherIcon,
					iv_icon);
		else
			// 发送
			ToolImage.getInstance(parent.getContext()).displayImage(holderIcon,
					iv_icon);

		if (isComMsg) {// 接收的消息
			// Type 2 shows an icon beside the text and the extra value followed by two
			// apostrophes, padded with tabs on the side away from the icon, at 15sp. Other types
			// show the data text and clear any compound drawable.
			if (mess.getType() == 2) {
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.icon_discover_chat_right);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tv_chatcontent.setCompoundDrawables(drawable, null, null, null);
				tv_chatcontent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv_chatcontent.setText("\t\t" + mess.getExtra() + "''");
			} else {
				tv_chatcontent.setCompoundDrawables(null, null, null, null);
				tv_chatcontent.setText(mess.getData());
			}

		} else {
			// Both indicators are set from the id lists on each bind, so the row matches the send
			// state at the time of the last refresh.
			pb_send.setVisibility(messesSend.contains(mess.getEventId()) ? View.VISIBLE
					: View.GONE);
			iv_fail.setVisibility(messesFail.contains(mess.getEventId()) ? View.VISIBLE
					: View.GONE);

			if (mess.getType() == 2) {
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.icon_discover_chat_left);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tv_chatcontent.setCompoundDrawables(null, null, drawable, null);
				tv_chatcontent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv_chatcontent.setText(mess.getExtra() + "''\t\t");
			} else {
				tv_chatcontent.setCompoundDrawables(null, null, null, null);
				tv_chatcontent.setText(mess.getData());
			}
		}

		// The send time is shown as month-day hour:minute.
		tv_sendtime.setText(DateUtil.formateDate(mess.getTime(),
				"MM-dd HH:mm"));

		return view;
	}

}
