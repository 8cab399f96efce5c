package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.RoleSignIn;
import com.lanratra.engine.push.message.MessageReq;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class DiscoverChatActivityTest extends RoleSignIn {

	private Intent chatWith(long otherId, String otherName) {
		return new Intent(app, DiscoverChatActivity.class).putExtra("otherID", otherId).putExtra("otherName", otherName);
	}

	private String text(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.tv_content)).getText().toString();
	}

	@Test
	public void textGoesOutIsAcknowledgedAnswersArriveAndStayInTheHistory() throws Exception {
		signIn("parent");
		DiscoverChatActivity chat = Robolectric.buildActivity(DiscoverChatActivity.class, chatWith(10003, "张小丽妈妈")).setup().get();
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		((EditText) chat.findViewById(R.id.et_content)).setText("明天见");
		chat.findViewById(R.id.tv_send).performClick();
		assertEquals("明天见", text(list, 0));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.pb_send).getVisibility());
		await(() -> row(list, 0).findViewById(R.id.pb_send).getVisibility() == View.GONE);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_fail).getVisibility());
		MessageReq sent = push.getUnread("10003").get(0);
		assertEquals("10001", sent.getFromId());
		assertEquals("明天见", new String(sent.getMsgData(), StandardCharsets.UTF_8));

		pushText("10003", "好的，明天见");
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("好的，明天见", text(list, 1));

		final ListView again = (ListView) Robolectric.buildActivity(DiscoverChatActivity.class, chatWith(10003, "张小丽妈妈")).setup().get()
				.findViewById(R.id.lv_chat);
		assertEquals(2, again.getAdapter().getCount());
		assertEquals("明天见", text(again, 0));
		assertEquals("好的，明天见", text(again, 1));
	}

	@Test
	public void aVoiceMessageIsRecordedAndSent() throws Exception {
		signIn("teacher");
		DiscoverChatActivity chat = Robolectric.buildActivity(DiscoverChatActivity.class, chatWith(10003, "张小丽妈妈")).setup().get();
		chat.findViewById(R.id.iv_voice).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
		final DiscoverChatVoiceDialogActivity voice = Robolectric.buildActivity(DiscoverChatVoiceDialogActivity.class, asked.intent).setup().get();
		View speak = voice.findViewById(R.id.iv_speak);
		int[] at = new int[2];
		speak.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		voice.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
		// the stand-in microphone gives its samples at once: the recording reaches the 60 s limit and goes out by itself
		await(() -> voice.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("超过最大语音时长，自动发送语音", ShadowToast.getTextOfLatestToast());
		File recorded = new File(shadowOf(voice).getResultIntent().getStringExtra("fileName"));
		shadowOf(chat).receiveResult(asked.intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		assertEquals("60''\t\t", text(list, 0));
		await(() -> !push.getUnread("10003").isEmpty());
		MessageReq sent = push.getUnread("10003").get(0);
		assertEquals(2, sent.getType());
		assertEquals(4 + recorded.length(), sent.getMsgData().length);
	}
}
