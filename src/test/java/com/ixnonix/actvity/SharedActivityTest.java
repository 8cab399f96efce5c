/*
 * Opens a class feed holding one topic as a parent and shares that topic. The row's menu starts
 * the share screen with the topic's share address and text, and that intent is then used to open
 * the share screen on its own.
 */
package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;

public class SharedActivityTest extends SignedInTest {
	/**
	 * One topic, id 9001: its id ends up in the share address and its contents become the share
	 * text.
	 */
	private static final String FEED = "{\"result\":0,\"description\":\"操作成功\",\"data\":{\"totalcnt\":1,\"topics\":[{\"topicid\":9001,"
			+ "\"userid\":10002,\"displayname\":\"李老师\",\"headfile\":\"\",\"comments\":2,\"flowers\":3,\"contents\":\"今天去公园\","
			+ "\"createtime\":1443628800000,\"photos\":[{\"filename\":\"park.jpg\"}]}]}}";

	@Test
	public void sharingATopicReportsTheShareAnswer() throws Exception {
		signIn("parent");
		api.put("coc/groups/3001/topics", FEED);
		GroupActivity2 group = open(GroupActivity2.class);
		View feed = group.findViewById(R.id.xlv_grouppublic);
		awaitText(feed, "今天去公园");
		// The row's image button opens a popup, and its more button starts the share screen.
		feed.findViewById(R.id.img_button).performClick();
		popup().findViewById(R.id.more).performClick();
		Intent share = awaitStarted(SharedActivity.class);
		assertEquals(api.getUrl() + "syswebadmin/share.html?topicid=9001", share.getStringExtra("redirecturl"));
		assertEquals("今天去公园", share.getStringExtra("content"));

		SharedActivity activity = open(SharedActivity.class, share);
		// a topic is not shared back into the class ring
		assertEquals(View.GONE, activity.findViewById(R.id.collect_shear_bjs).getVisibility());
		activity.findViewById(R.id.collect_shear_pys).performClick();
		// With the chat app missing, the tap only shows a toast. Resuming the screen afterwards
		// finishes it.
		assertEquals("没有安装微信，请先安装微信继续分享", toast());
		resume(activity);
		assertTrue(activity.isFinishing());
	}
}
