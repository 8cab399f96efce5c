/*
 * Checks the push connection for a signed-in parent. Sign-in logs on to the push server, and a
 * heartbeat follows once time moves on. A text sent from the chat screen reaches the server and is
 * stored as sent. An incoming text raises an event, a notification, an unread count and a read
 * receipt. The second test delivers a school notice, then checks that it is stored and that its
 * notification opens the notice history.
 */
package com.lanratra.android.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.personalset.InformAttendFamilyHistoryActivity;
import com.lanratra.android.common.event.EventMessageReceive;
import com.lanratra.android.common.event.EventMessageSendReq;
import com.lanratra.android.common.event.EventMessageSendRes;
import com.lanratra.android.common.event.EventPushInform;
import com.lanratra.android.common.persist.MessageItem;
import com.lanratra.android.common.persist.PushInform;
import com.lanratra.engine.push.message.ActiveReq;
import com.lanratra.engine.push.message.MessageReq;
import com.lanratra.engine.push.message.ReadedReq;
import com.lanratra.engine.push.message.UserLogonReq;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class PushTest extends SignedInTest {

	@Test
	public void logsOnKeepsAliveSendsAndReceives() throws Exception {
		// With auto scheduling on, alarms fire when the looper's clock reaches them, so advancing
		// time sets off the heartbeat.
		ShadowAlarmManager.setAutoSchedule(true);
		signIn("parent");
		// Waits for both the push log-on and the contact record, since the notification title
		// below needs the sender as a known contact.
		await(() -> push.isOnline("10001") && app.getContactItem(10001, 3001, 10002, false) != null);
		assertEquals("13800000000", push.getReceived(UserLogonReq.class).get(0).getAccount());

		// Forty seconds of main-looper time are enough for the heartbeat to go out.
		shadowOf(Looper.getMainLooper()).idleFor(40, TimeUnit.SECONDS);
		await(() -> !push.getReceived(ActiveReq.class).isEmpty());
		// the token is far from its ttl: the heartbeat leaves it
		assertTrue(api.getRequests("account/login/token").isEmpty());

		// as the chat screen (DiscoverChatActivity) sends a text
		MessageItem item = new MessageItem();
		item.setEventId("101");
		item.setHolderId(10001);
		item.setUserId(10002);
		item.setTime(System.currentTimeMillis());
		// Type 1 goes out as text: the payload is the string's UTF-8 bytes.
		item.setType((byte) 1);
		item.setData("明天见");
		EventBus.getDefault().post(new EventMessageSendReq(item));
		EventMessageSendRes sent = awaitEvent(EventMessageSendRes.class);
		assertEquals("101", sent.getEventId());
		// Result code 1 marks the send as accepted, and only then is the row stored with sended
		// set to 1.
		assertEquals(1, sent.getResultCode());
		MessageReq out = push.getReceived(MessageReq.class).get(0);
		assertEquals("10002", out.getToId());
		assertEquals("明天见", new String(out.getMsgData(), "UTF-8"));
		assertEquals(1, app.getDbHelper().find(MessageItem.class, "eventId=? AND sended=1", "101").size());

		MessageReq in = new MessageReq();
		in.setSeqNo(7);
		in.setFromId("10002");
		in.setToId("10001");
		// Create time is in seconds, so the milliseconds are divided by 1000 and cast to int.
		in.setCreateTime((int) (System.currentTimeMillis() / 1000));
		in.setType((byte) 1);
		in.setMsgData("你好".getBytes("UTF-8"));
		push.deliver(in);
		assertEquals("你好", awaitEvent(EventMessageReceive.class).getMessage().getData());
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("李老师", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("你好", shown.extras.getString(Notification.EXTRA_TEXT));
		// One unread is counted for the sender; the client then sends a read receipt, which is
		// awaited next.
		assertEquals(1, app.getMessageLast(10002).getUnreadNum());
		await(() -> !push.getReceived(ReadedReq.class).isEmpty());
	}

	@Test
	public void schoolNoticePushIsKeptAndOpensTheNoticeHistory() throws Exception {
		signIn("parent");
		MessageReq in = new MessageReq();
		in.setSeqNo(8);
		in.setFromId("10002");
		in.setToId("10001");
		in.setCreateTime((int) (System.currentTimeMillis() / 1000));
		// Type 9 carries a JSON notice instead of text; its nid becomes the stored inform id.
		in.setType((byte) 9);
		in.setMsgData(("{\"obj\":33,\"disp\":1,\"title\":\"幼儿园通知\",\"msg\":\"明天放假\",\"data\":{\"fuid\":10002,"
				+ "\"funame\":\"李老师\",\"gid\":3001,\"nid\":77,\"noticetitle\":\"放假通知\",\"content\":\"明天放假\",\"noticetype\":1}}").getBytes("UTF-8"));
		push.deliver(in);
		awaitEvent(EventPushInform.class);
		// Found by holder and notice id 77 from the payload; the stored title comes from
		// noticetitle, not from the push title.
		assertEquals("放假通知", app.getDbHelper().findFirst(PushInform.class, "holderId=? AND infromId=?", 10001, 77).getTitle());
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("明天放假", shown.extras.getString(Notification.EXTRA_TEXT));
		// The notification's pending intent targets the notice history screen.
		assertEquals(InformAttendFamilyHistoryActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
