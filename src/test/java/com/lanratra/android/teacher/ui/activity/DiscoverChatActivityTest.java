/*
 * Tests one-to-one chat. A typed text shows at once with a spinner that clears once it reaches the
 * push side, and an incoming text is appended. Reopening the chat shows both messages again in
 * order. A voice message recorded to the time limit comes back to the chat as an activity result
 * and goes out as type 2. The contact's id and name travel in the otherID and otherName extras
 * built by chatWith.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.lanratra.engine.push.message.MessageReq;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class DiscoverChatActivityTest extends SignedInTest {

	private Intent chatWith(long otherId, String otherName) {
		return new Intent(app, DiscoverChatActivity.class).putExtra("otherID", otherId).putExtra("otherName", otherName);
	}

	/**
	 * Overloads the inherited text helper: it reads the tv_content of the row at the given
	 * position.
	 */
	private String text(ListView list, int position) {
		return text(row(list, position), R.id.tv_content);
	}

	@Test
	public void textGoesOutIsAcknowledgedAnswersArriveAndStayInTheHistory() throws Exception {
		signIn("parent");
		DiscoverChatActivity chat = open(DiscoverChatActivity.class, chatWith(10003, "张小丽妈妈"));
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		type(chat, R.id.et_content, "明天见");
		chat.findViewById(R.id.tv_send).performClick();
		assertEquals("明天见", text(list, 0));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.pb_send).getVisibility());
		// The spinner going away while the fail icon stays hidden is the sign that the send
		// succeeded.
		await(() -> row(list, 0).findViewById(R.id.pb_send).getVisibility() == View.GONE);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_fail).getVisibility());
		MessageReq sent = push.getUnread("10003").get(0);
		assertEquals("10001", sent.getFromId());
		assertEquals("明天见", new String(sent.getMsgData(), StandardCharsets.UTF_8));

		pushText("10003", "好的，明天见");
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("好的，明天见", text(list, 1));

		// A second activity for the same contact must list both messages in sending order, so they
		// outlive the first screen.
		final ListView again = (ListView) open(DiscoverChatActivity.class, chatWith(10003, "张小丽妈妈"))
				.findViewById(R.id.lv_chat);
		assertEquals(2, again.getAdapter().getCount());
		assertEquals("明天见", text(again, 0));
		assertEquals("好的，明天见", text(again, 1));
	}

	@Test
	public void aVoiceMessageIsRecordedAndSent() throws Exception {
		signIn("teacher");
		DiscoverChatActivity chat = open(DiscoverChatActivity.class, chatWith(10003, "张小丽妈妈"));
		chat.findViewById(R.id.iv_voice).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
		final DiscoverChatVoiceDialogActivity voice = open(DiscoverChatVoiceDialogActivity.class, asked.intent);
		View speak = voice.findViewById(R.id.iv_speak);
		int[] at = new int[2];
		speak.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// The press lands one pixel inside the speak button's top-left corner, in window
		// coordinates, so it falls on that button.
		voice.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
		// the stand-in microphone gives its samples at once: the recording reaches the 60 s limit and goes out by itself
		await(voice::isFinishing);
		idle();
		assertEquals("超过最大语音时长，自动发送语音", toast());
		File recorded = new File(shadowOf(voice).getResultIntent().getStringExtra("fileName"));
		// The dialog's result code and intent are delivered to the chat as the answer to the
		// request it started.
		shadowOf(chat).receiveResult(asked.intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		// The row shows the length in seconds, with two quote marks and two tabs.
		assertEquals("60''\t\t", text(list, 0));
		await(() -> !push.getUnread("10003").isEmpty());
		MessageReq sent = push.getUnread("10003").get(0);
		assertEquals(2, sent.getType());
		// The payload is the recorded file plus four more bytes, for example 4 + 9600 bytes for a
		// 9600-byte file.
		assertEquals(4 + recorded.length(), sent.getMsgData().length);
	}
}
