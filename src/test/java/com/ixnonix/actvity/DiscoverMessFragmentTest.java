package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.HomeSignIn;
import com.ixnonix.R;
import com.lanratra.android.teacher.ui.activity.DiscoverChatActivity;
import com.lanratra.engine.push.message.MessageReq;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DiscoverMessFragmentTest extends HomeSignIn {
	@Test
	public void listsContactsAndConversationsAndOpensTheChat() throws Exception {
		signIn("parent");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return app.isPushLogined();
			}
		});
		MessageReq message = new MessageReq();
		message.setSeqNo(7);
		message.setFromId("10002");
		message.setToId("10001");
		message.setType((byte) 1);
		message.setCreateTime((int) (System.currentTimeMillis() / 1000));
		message.setMsgData("明天带水彩笔".getBytes("UTF-8"));
		push.deliver(message);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return app.getMessageLast(10002) != null;
			}
		});

		DiscoverMessFragment activity = Robolectric.buildActivity(DiscoverMessFragment.class).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.title_text);
		assertEquals("通讯录", title.getText().toString());
		awaitText(activity.findViewById(R.id.lv_contact), "李老师");

		activity.findViewById(R.id.xx_button).performClick();
		assertEquals("消息", title.getText().toString());
		ListView conversations = (ListView) activity.findViewById(R.id.lv_mess);
		awaitText(conversations, "明天带水彩笔");
		View row = conversations.getChildAt(conversations.getHeaderViewsCount());
		conversations.performItemClick(row, conversations.getHeaderViewsCount(), 0);
		Intent chat = nextStarted(activity);
		assertEquals(DiscoverChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(10002, chat.getLongExtra("otherID", 0));
		assertEquals("李老师", chat.getStringExtra("otherName"));
		assertEquals(0, app.getMessageLast(10002).getUnreadNum());
		DiscoverChatActivity screen = Robolectric.buildActivity(DiscoverChatActivity.class, chat).setup().get();
		assertEquals("李老师", ((TextView) screen.findViewById(R.id.label_tv_title)).getText().toString());
	}
}
