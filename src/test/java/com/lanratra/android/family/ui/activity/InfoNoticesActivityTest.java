/*
 * Delivers notices through the fake push server and checks the notice list built from the stored
 * PushInform rows. One test opens a notice, which sends a read receipt, shows the server's detail,
 * and leaves the notice out of the list on return. The other checks pages of five loaded on
 * pull-up, a refresh that starts over, and a toast once no more notices are left.
 */
package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.lanratra.android.common.persist.PushInform;
import com.lanratra.engine.push.message.MessageReq;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class InfoNoticesActivityTest extends SignedInTest {

	/** The push server hands on notices as the school platform sends them: system messages about an inform. */
	private void pushNotices(int count) throws Exception {
		// Notices are numbered from 1: notice i gets id 8000+i, title and content ending in i, and
		// a creation time i minutes after the base, so the last pushed is the newest.
		for (int i = 1; i <= count; i++) {
			MessageReq req = new MessageReq();
			req.setFromId("10002");
			req.setToId("10001");
			req.setType((byte) 9);
			req.setCreateTime(1430443200 + i);
			req.setMsgData(("{\"obj\":33,\"data\":{\"fuid\":10002,\"funame\":\"李老师\",\"nid\":" + (8000 + i) + ",\"noticetitle\":\"通知" + i
					+ "\",\"content\":\"内容" + i + "\",\"noticetype\":0,\"crttime\":" + (1430443200000L + i * 60000L) + "}}").getBytes(StandardCharsets.UTF_8));
			push.deliver(req);
		}
		final int all = count;
		// Storage happens off the test thread, so the wait holds until every notice is stored for
		// user 10001.
		await(() -> app.getDbHelper().findAllByWhere(PushInform.class, "holderId=10001", null, null).size() == all);
	}

	private String title(ListView list, int position) {
		return text(row(list, position), R.id.tv_info_item_title);
	}

	@Test
	public void pushedNoticeOpensWithItsImagesAndIsMarkedRead() throws Exception {
		signIn("parent");
		pushNotices(1);
		InfoNoticesActivity notices = open(InfoNoticesActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.lv_history);
		// Position 0 of the adapter is not a notice, so the first notice is at position 1.
		assertEquals("通知1", title(list, 1));

		View row = row(list, 1);
		list.performItemClick(row, 1, 1);
		Intent next = awaitStarted(InfoNoticeDetailActivity.class);
		awaitRequest("nsm/users/10001/notices/8001/receipts", 1);
		// Only the start of the receipt body is fixed, because the read time it carries varies.
		assertEquals("{\"readtime\":", api.getRequests("nsm/users/10001/notices/8001/receipts").get(0).body.substring(0, 12));
		InfoNoticeDetailActivity detail = open(InfoNoticeDetailActivity.class, next);
		// The detail shows the notice fetched from the server, not the pushed title.
		assertEquals("春游通知", text(detail, R.id.tv_title));
		assertEquals("本周五上午九点在校门口集合，去植物园春游。", text(detail, R.id.tv_content));
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.ll_imgs)).getChildCount());

		// back on the list, the read notice is no longer among the unread ones
		await(() -> app.getDbHelper().findAllByWhere(PushInform.class, "readed=0", null, null).isEmpty());
		// Resuming makes the list reload from storage.
		resume(notices);
		// A count of 2 is only the two extra adapter entries, so the read notice no longer shows.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void pagesOfFiveLoadOnPullUpAndRefreshStartsOver() throws Exception {
		signIn("parent");
		pushNotices(6);
		ListView list = (ListView) open(InfoNoticesActivity.class).findViewById(R.id.lv_history);
		// Six stored notices show as a first page of five, newest first, so notice 6 leads.
		assertEquals(5 + 2, list.getAdapter().getCount());
		assertEquals("通知6", title(list, 1));

		loadMore(list);
		assertEquals(6 + 2, list.getAdapter().getCount());
		// The second page holds only the oldest notice, at position 6.
		assertEquals("通知1", title(list, 6));

		loadMore(list);
		// With all six shown, a further pull-up only shows the toast.
		assertEquals("没有更多数据", toast());
		assertEquals(6 + 2, list.getAdapter().getCount());

		// Dragging down refreshes, which drops the loaded pages and shows the first five again.
		drag(list, 10, 400);
		assertEquals(5 + 2, list.getAdapter().getCount());
		assertEquals("通知6", title(list, 1));
	}
}
