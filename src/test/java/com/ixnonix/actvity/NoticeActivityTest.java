/*
 * Checks the notice board a signed-in parent sees. The board lists four kinds of notice and asks
 * for unread counts only when opened with the unread flag. Tapping the first kind opens the notice
 * list of type 0, which fetches normal notices and shows the title put into NOTICES. NOTICES and
 * fromGrid are package-level so the teacher tests reuse them.
 */
package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.lanratra.android.family.ui.activity.InfoNoticesHistoryNewActivity;

import java.util.Map;

import org.junit.Test;

import stubs.servers.ApiServer;

public class NoticeActivityTest extends SignedInTest {
	/**
	 * A one-notice answer whose title String.format fills in at %s, so each test can wait for its
	 * own title.
	 */
	static final String NOTICES = "{\"result\":0,\"description\":\"操作成功\",\"data\":{\"totalcnt\":1,\"notices\":[{\"noticeid\":8001,"
			+ "\"title\":\"%s\",\"senderdisplayname\":\"张校长\",\"contents\":\"国庆放假七天\",\"createtime\":1443628800000,"
			+ "\"senderuserid\":10003,\"isread\":false,\"photos\":[]}]}}";

	/** The notice board as the home grid opens it: with the home screen's unread flag. */
	static Intent fromGrid(android.content.Context context) {
		Intent intent = new Intent(context, NoticeActivity.class);
		intent.putExtra("StaticData.HAVE_UNREAD", true);
		intent.putExtra("notice_flag", 1);
		return intent;
	}

	/** the board's entry at the position: its name and its unread count */
	static String entry(ListView board, int position) {
		View row = board.getChildAt(position);
		// The two texts are joined by a space, so an entry with no unread count ends in a space,
		// as with 成长任务.
		return text(row, android.R.id.text1) + " " + text(row, android.R.id.text2);
	}

	@Test
	public void parentBoardShowsUnreadCountsAndOpensTheNotices() throws Exception {
		signIn("parent");
		api.put("nsm/users/10001/notices", String.format(NOTICES, "国庆放假通知"));
		// the banner says there is nothing unread: no counts are asked or shown
		Intent banner = new Intent(app, NoticeActivity.class);
		banner.putExtra("HAVE_UNREAD", false);
		banner.putExtra("notice_flag", 1);
		NoticeActivity quiet = open(NoticeActivity.class, banner);
		// idle lets the quiet board settle without waiting for text, since no count will ever
		// appear on it.
		idle();
		assertEquals("公告 ", entry((ListView) quiet.findViewById(R.id.lv_notice), 0));

		NoticeActivity activity = open(NoticeActivity.class, fromGrid(app));
		ListView board = (ListView) activity.findViewById(R.id.lv_notice);
		awaitText(board, "2条未读");
		assertEquals("通知", text(activity, R.id.label_tv_title));
		assertEquals("公告 2条未读", entry(board, 0));
		assertEquals("成长任务 ", entry(board, 1));
		assertEquals("教学计划 1条未读", entry(board, 2));
		assertEquals("今日菜谱 ", entry(board, 3));
		// Only one noticBoard request exists after both opens, so the quiet board never asked for
		// counts.
		assertEquals(1, api.getRequests("nsm/users/10001/noticBoard").size());
		Map<String, String> query = api.getRequests("nsm/users/10001/noticBoard").get(0).query;
		// The counts are asked for the signed-in user's class 4001 and baby 5001.
		assertEquals("4001", query.get("classid"));
		assertEquals("5001", query.get("babyid"));

		board.performItemClick(board.getChildAt(0), 0, 0);
		Intent next = awaitStarted(InfoNoticesHistoryNewActivity.class);
		// Position 0 opens the list with type 0, and that list then requests notices of type
		// normal.
		assertEquals(0, next.getIntExtra("type", -1));
		InfoNoticesHistoryNewActivity notices = open(InfoNoticesHistoryNewActivity.class, next);
		awaitText(notices.getWindow().getDecorView(), "国庆放假通知");
		ApiServer.Request request = api.getRequests("nsm/users/10001/notices").get(0);
		assertEquals("normal", request.query.get("type"));
		assertNotNull(shownText(notices.getWindow().getDecorView(), "国庆放假七天"));
	}
}
