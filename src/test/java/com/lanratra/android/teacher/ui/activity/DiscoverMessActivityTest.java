/*
 * Tests the conversation list. Pushed texts leave one row per contact, showing the last message
 * and the unread count. Opening a conversation passes the contact's id and name to the chat, and
 * after the list resumes that contact's count is hidden while the other contact's count stays.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;

public class DiscoverMessActivityTest extends SignedInTest {

	/** The row of the conversation with the named contact. */
	private View rowOf(ListView list, String name) {
		// The loop skips the first and last rows, which hold no conversation, so two contacts make
		// an adapter count of 2 + 2.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			if (text(row(list, i), R.id.tv_name).equals(name)) {
				return row(list, i);
			}
		}
		// Fails the test when no conversation row has the given name.
		throw new AssertionError("no row for " + name);
	}

	@Test
	public void lastMessagePerContactWithUnreadCountsClearedWhenRead() throws Exception {
		signIn("parent");
		pushText("10002", "明天带水杯");
		await(() -> app.getMessageLast(10002) != null);
		pushText("10003", "你好");
		pushText("10003", "周末一起去公园吗");
		// The first contact's message is awaited before the other two are pushed, and the second
		// wait needs both of those counted as unread.
		await(() -> app.getMessageLast(10003) != null && app.getMessageLast(10003).getUnreadNum() == 2);

		DiscoverMessActivity mess = open(DiscoverMessActivity.class);
		ListView list = (ListView) mess.findViewById(R.id.lv_mess);
		assertEquals(2 + 2, list.getAdapter().getCount());
		View mother = rowOf(list, "张小丽妈妈");
		assertEquals("周末一起去公园吗", text(mother, R.id.tv_mess));
		assertEquals("2", text(mother, R.id.tv_tip));
		assertEquals("明天带水杯", text(rowOf(list, "李老师"), R.id.tv_mess));
		assertEquals("1", text(rowOf(list, "李老师"), R.id.tv_tip));

		// The order of the two contact rows is not fixed by the test, so the clicked position is
		// looked up from the row that holds the name.
		int position = text(row(list, 1), R.id.tv_name).equals("张小丽妈妈") ? 1 : 2;
		list.performItemClick(mother, position, position);
		Intent chat = awaitStarted(DiscoverChatActivity.class);
		assertEquals(10003, chat.getLongExtra("otherID", 0));
		assertEquals("张小丽妈妈", chat.getStringExtra("otherName"));
		resume(mess);
		assertEquals(View.GONE, rowOf(list, "张小丽妈妈").findViewById(R.id.tv_tip).getVisibility());
		assertEquals(View.VISIBLE, rowOf(list, "李老师").findViewById(R.id.tv_tip).getVisibility());
	}
}
