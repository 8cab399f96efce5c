/*
 * Keeps three pieces of state in the adapter: the message list, the event ids still sending, and
 * the ids that failed. Every outgoing message is built by newMessage, inserted at the head, then
 * passed to send, which marks it sending and posts a request on the EventBus. The matching
 * EventMessageSendRes clears the mark and flags failures. The bus registration lasts from prev to
 * destroy, so events that arrive while the screen is paused still update the list.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.common.EventIdRender;
import com.lanratra.android.common.event.EventMessageReadedClear;
import com.lanratra.android.common.event.EventMessageReceive;
import com.lanratra.android.common.event.EventMessageSendReq;
import com.lanratra.android.common.event.EventMessageSendRes;
import com.lanratra.android.common.persist.MessageItem;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.adapter.DiscoverChatAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Chat with one contact, for parents and teachers alike: the "otherID" and "otherName" extras name
 * the contact. The messages kept for that contact are shown newest first in the adapter's list
 * (the adapter shows them oldest on top); text and voice messages go out through the message
 * service, and incoming ones come in through EventMessageReceive.
 */
public class DiscoverChatActivity extends UBaseActivity {

	private static final Logger logger = LoggerFactory.getLogger(DiscoverChatActivity.class);

	/**
	 * Request code for the voice recording dialog, checked in onActivityResult.
	 */
	private static final int REQUEST_VOICE = 1;

	private MyKidApplication m_application;
	private User m_user;
	/**
	 * This is zero when the otherID extra is absent. Every query and filter below compares against
	 * this value.
	 */
	private long m_otherId;
	private String m_otherName;

	private ListView lv_chat;
	private EditText et_content;
	private TextView tv_send;
	private ImageView iv_voice;
	private DiscoverChatAdapter adapter;

	/**
	 * The adapter's resend dialog hands the failed message over with what = 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				send((MessageItem) msg.obj);
			}
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
				finish();
				break;
			case R.id.tv_send:
				String text = et_content.getText().toString();
				// Input that is only whitespace is not sent, but text that is sent keeps its
				// surrounding spaces.
				if (!TextUtils.isEmpty(text.trim())) {
					send(newMessage((byte) 1, text, null));
					et_content.setText("");
				}
				break;
			case R.id.iv_voice:
				startActivityForResult(new Intent(DiscoverChatActivity.this, DiscoverChatVoiceDialogActivity.class),
						REQUEST_VOICE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_discover_chat);
		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();
		m_otherId = getIntent().getLongExtra("otherID", 0);
		m_otherName = getIntent().getStringExtra("otherName");
		// The adapter starts with an empty list, and loadDatas fills that same list in place
		// through getItems.
		adapter = new DiscoverChatAdapter(this, m_application, handler, new ArrayList<MessageItem>());
		// Registered here and unregistered in destroy, so send results and incoming messages reach
		// this screen for its whole life.
		EventBus.getDefault().register(this);
	}

	@Override
	public void find() {
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_send = (TextView) findViewById(R.id.tv_send);
		iv_voice = (ImageView) findViewById(R.id.iv_voice);
		lv_chat.setAdapter(adapter);
	}

	@Override
	public void bind() {
		tv_send.setOnClickListener(listener);
		iv_voice.setOnClickListener(listener);
	}

	@Override
	public void rend() {
		showTitleBar(true);
		setLeftImage(R.drawable.ic_main_title_back, listener);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		setCenterTitle(m_otherName == null ? "" : m_otherName);
	}

	@Override
	public void post() {
		loadDatas();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// what was shown here is read
		EventMessageReadedClear event = new EventMessageReadedClear();
		// The read-clear is posted on every pause, carrying the contact id, whether or not any
		// message was shown.
		event.setUserId(m_otherId);
		EventBus.getDefault().post(event);
	}

	@Override
	public void destroy() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The kept text and voice messages with the contact, and those still waiting for the push
	 * server, which show as sending.
	 */
	private void loadDatas() {
		List<MessageItem> items = adapter.getItems();
		// The list is cleared first, so loading again does not duplicate entries.
		items.clear();
		// With no signed-in user the list stays empty, but it is still sorted and the adapter is
		// still notified.
		if (m_user != null) {
			long holderId = m_user.getUserId();
			for (MessageItem item : m_application.getDbHelper().find(MessageItem.class, "holderId=? AND userId=?",
					holderId, m_otherId)) {
				// Only type 1 (text) and type 2 (voice) rows are kept; other stored types for this
				// contact are skipped.
				if (item.getType() == 1 || item.getType() == 2) {
					items.add(item);
				}
			}
			// Cached messages are not filtered by type. Their event ids go into the sending set,
			// so the adapter marks them and a later EventMessageSendRes can clear them.
			for (MessageItem item : m_application.getCacheMessage(holderId)) {
				if (item.getUserId() == m_otherId) {
					items.add(item);
					adapter.getMessesSend().add(item.getEventId());
				}
			}
		}
		Collections.sort(items, new Comparator<MessageItem>() {
			@Override
			public int compare(MessageItem lhs, MessageItem rhs) {
				// Sorts by time, newest first. For lhs at 1000 and rhs at 2000, diff is 1000, so
				// lhs sorts after rhs. Only the sign of diff is returned, because casting a long
				// difference to int could overflow for large gaps.
				long diff = rhs.getTime() - lhs.getTime();
				return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
			}
		});
		logger.info("messages with " + m_otherId + ": " + items.size());
		adapter.notifyDataSetChanged();
	}

	private MessageItem newMessage(byte type, String data, String extra) {
		MessageItem item = new MessageItem();
		// a number: the service sends it as the push sequence number
		item.setEventId(EventIdRender.render());
		item.setHolderId(m_application.getUserId_2());
		item.setUserId(m_otherId);
		item.setTime(System.currentTimeMillis());
		item.setType(type);
		item.setData(data);
		item.setExtra(extra);
		// An own message: not incoming, already read, and not marked sent.
		item.setComed(false);
		item.setReaded(true);
		item.setSended(false);
		// Inserted at index 0 to match the newest-first order; callers must not add it to the list
		// again.
		adapter.getItems().add(0, item);
		return item;
	}

	private void send(MessageItem item) {
		// Removing the id from the failed set first lets a resend from the adapter's dialog drop
		// its failed mark before it is marked sending again.
		adapter.getMessesFail().remove(item.getEventId());
		adapter.getMessesSend().add(item.getEventId());
		adapter.notifyDataSetChanged();
		EventBus.getDefault().post(new EventMessageSendReq(item));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the voice dialog answers RESULT_FIRST_USER, with the recording when there is one
		if (requestCode == REQUEST_VOICE && resultCode == RESULT_FIRST_USER && data != null
				&& data.getBooleanExtra("isSuccess", false)) {
			// recordTime is cut to whole seconds, so 5800 becomes 5. The seconds go into extra as
			// text, and the file name goes into data.
			long seconds = data.getLongExtra("recordTime", 0) / 1000;
			send(newMessage((byte) 2, data.getStringExtra("fileName"), String.valueOf(seconds)));
		}
	}

	public void onEventMainThread(EventMessageSendRes res) {
		String eventId = res.getEventId();
		// Results whose id is not in the sending set, such as duplicates or messages from other
		// screens, are ignored, because remove returns false for them.
		if (eventId != null && adapter.getMessesSend().remove(eventId)) {
			// Only result code 1 counts as success; any other code puts the id into the failed
			// set.
			if (res.getResultCode() != 1) {
				adapter.getMessesFail().add(eventId);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(EventMessageReceive res) {
		MessageItem item = res.getMessage();
		// Messages from other contacts, or of types other than 1 and 2, are ignored here.
		if (item != null && item.getUserId() == m_otherId && (item.getType() == 1 || item.getType() == 2)) {
			// Added at the head without sorting again, on the basis that an incoming message is
			// the newest.
			adapter.getItems().add(0, item);
			adapter.notifyDataSetChanged();
		}
	}
}
