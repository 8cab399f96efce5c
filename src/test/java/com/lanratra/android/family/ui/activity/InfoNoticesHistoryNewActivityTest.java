/*
 * Follows the notice board into the history list of one notice kind and its detail. The list asks
 * the API for a kind name and a page number. Returning from the detail opens a new list that loads
 * the first page on both creation and resume, and the test checks that the notices still show only
 * once. A second test pages through a cookbook list, stops with a toast, and shows a failed
 * refresh.
 */
package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.NoticeActivity;

import java.util.Map;

import org.junit.Test;

public class InfoNoticesHistoryNewActivityTest extends SignedInTest {

	@Test
	public void noticeBoardOpensTheNoticesOfAKind() throws Exception {
		signIn("parent");
		NoticeActivity board = open(NoticeActivity.class);
		ListView rows = (ListView) board.findViewById(R.id.lv_notice);
		// The board's first row opens kind 0.
		rows.performItemClick(row(rows, 0), 0, 0);
		Intent next = awaitStarted(InfoNoticesHistoryNewActivity.class);
		assertEquals(0, next.getIntExtra("type", -1));

		InfoNoticesHistoryNewActivity history = open(InfoNoticesHistoryNewActivity.class, next);
		final ListView list = (ListView) history.findViewById(R.id.lv_history);
		// Two notices plus the list's two extra entries.
		await(() -> list.getAdapter().getCount() == 2 + 2);
		Map<String, String> query = api.getRequests("nsm/users/10001/notices").get(0).query;
		// Kind 0 is asked for as "normal", from page 0.
		assertEquals("normal", query.get("type"));
		assertEquals("0", query.get("pagenum"));
		assertEquals("春游通知", text(row(list, 1), R.id.tv_info_item_title));
		assertEquals("五一放假通知", text(row(list, 2), R.id.tv_info_item_title));
		assertEquals("公告", text(history, R.id.label_tv_title));

		row(list, 1).performClick();
		Intent detail = awaitStarted(InfoNoticeDetailActivity.class);
		awaitRequest("nsm/users/10001/notices/8001/receipts", 1);

		// back from the notice, a new list loads the first page on creation and on resume: each notice shows once
		open(InfoNoticeDetailActivity.class, detail).findViewById(R.id.main_title_bar_left_txt).performClick();
		Intent back = awaitStarted(InfoNoticesHistoryNewActivity.class);
		// Requests made so far are counted so that the two from the new list can be awaited.
		final int asked = api.getRequests("nsm/users/10001/notices").size();
		final ListView again = (ListView) open(InfoNoticesHistoryNewActivity.class, back).findViewById(R.id.lv_history);
		await(() -> api.getRequests("nsm/users/10001/notices").size() == asked + 2 && again.getAdapter().getCount() == 2 + 2);
		// both answers are in: the second one must not have added the notices again
		Thread.sleep(300);
		idle();
		assertEquals(2 + 2, again.getAdapter().getCount());
	}

	@Test
	public void morePagesLoadUntilTheTotalAndAFailureIsShown() throws Exception {
		signIn("parent");
		// Every answer says there are 12 notices in all but holds just one, so each page adds one
		// row.
		api.put("nsm/users/10001/notices", "{\"result\":0,\"data\":{\"totalcnt\":12,\"notices\":[{\"noticeid\":8003,\"title\":\"今日菜谱\"}]}}");
		Intent intent = new Intent(app, InfoNoticesHistoryNewActivity.class).putExtra("type", 2);
		final ListView list = (ListView) open(InfoNoticesHistoryNewActivity.class, intent).findViewById(R.id.lv_history);
		await(() -> list.getAdapter().getCount() == 1 + 2);
		// Kind 2 is asked for as "cookbook".
		assertEquals("cookbook", api.getRequests("nsm/users/10001/notices").get(0).query.get("type"));

		loadMore(list);
		await(() -> list.getAdapter().getCount() == 2 + 2);
		int asked = api.getRequests("nsm/users/10001/notices").size();
		// The pull-up asked for page 1.
		assertEquals("1", api.getRequests("nsm/users/10001/notices").get(asked - 1).query.get("pagenum"));

		loadMore(list);
		assertEquals("没有更多数据", toast());
		// The refused pull-up sent no request.
		assertEquals(asked, api.getRequests("nsm/users/10001/notices").size());

		api.put("nsm/users/10001/notices", "{\"result\":1,\"description\":\"服务器错误\"}");
		// The refresh gets the error answer, so the failure toast shows.
		drag(list, 10, 400);
		awaitToast("数据加载失败");
		// The failed refresh leaves the two loaded notices in place.
		assertEquals(2 + 2, list.getAdapter().getCount());
	}
}
