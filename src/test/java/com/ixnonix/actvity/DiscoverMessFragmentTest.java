/*
 * Checks the contacts-and-messages screen for a parent. A text pushed from user 10002 becomes that
 * user's last message. The screen opens on the contacts tab, and xx_button switches it to
 * conversations. Tapping the conversation starts the chat with the sender's id and name and clears
 * the unread count.
 */
package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.lanratra.android.teacher.ui.activity.DiscoverChatActivity;

import org.junit.Test;

public class DiscoverMessFragmentTest extends SignedInTest {
	@Test
	public void listsContactsAndConversationsAndOpensTheChat() throws Exception {
		signIn("parent");
		pushText("10002", "明天带水彩笔");
		await(() -> app.getMessageLast(10002) != null);

		DiscoverMessFragment activity = open(DiscoverMessFragment.class);
		TextView title = (TextView) activity.findViewById(R.id.title_text);
		assertEquals("通讯录", title.getText().toString());
		awaitText(activity.findViewById(R.id.lv_contact), "李老师");

		activity.findViewById(R.id.xx_button).performClick();
		assertEquals("消息", title.getText().toString());
		ListView conversations = (ListView) activity.findViewById(R.id.lv_mess);
		awaitText(conversations, "明天带水彩笔");
		// List positions count header views, so the first conversation sits right after them.
		View row = conversations.getChildAt(conversations.getHeaderViewsCount());
		conversations.performItemClick(row, conversations.getHeaderViewsCount(), 0);
		Intent chat = awaitStarted(DiscoverChatActivity.class);
		assertEquals(10002, chat.getLongExtra("otherID", 0));
		assertEquals("李老师", chat.getStringExtra("otherName"));
		assertEquals(0, app.getMessageLast(10002).getUnreadNum());
		// The started intent is opened so the chat title can be checked against the sender's name.
		DiscoverChatActivity screen = open(DiscoverChatActivity.class, chat);
		assertEquals("李老师", text(screen, R.id.label_tv_title));
	}
}
