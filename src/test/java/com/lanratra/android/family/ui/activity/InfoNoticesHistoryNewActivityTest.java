package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.RoleSignIn;
import com.ixnonix.actvity.NoticeActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InfoNoticesHistoryNewActivityTest extends RoleSignIn {

	@Test
	public void noticeBoardOpensTheNoticesOfAKind() throws Exception {
		signIn("parent");
		NoticeActivity board = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView rows = (ListView) board.findViewById(R.id.lv_notice);
		rows.performItemClick(row(rows, 0), 0, 0);
		Intent next = awaitStarted(InfoNoticesHistoryNewActivity.class);
		assertEquals(0, next.getIntExtra("type", -1));

		InfoNoticesHistoryNewActivity history = Robolectric.buildActivity(InfoNoticesHistoryNewActivity.class, next).setup().get();
		final ListView list = (ListView) history.findViewById(R.id.lv_history);
		await(() -> list.getAdapter().getCount() == 2 + 2);
		Map<String, String> query = api.getRequests("nsm/users/10001/notices").get(0).query;
		assertEquals("normal", query.get("type"));
		assertEquals("0", query.get("pagenum"));
		assertEquals("春游通知", ((TextView) row(list, 1).findViewById(R.id.tv_info_item_title)).getText().toString());
		assertEquals("五一放假通知", ((TextView) row(list, 2).findViewById(R.id.tv_info_item_title)).getText().toString());
		assertEquals("公告", ((TextView) history.findViewById(R.id.label_tv_title)).getText().toString());

		row(list, 1).performClick();
		Intent detail = awaitStarted(InfoNoticeDetailActivity.class);
		awaitRequest("POST", "nsm/users/10001/notices/8001/receipts");

		// back from the notice, a new list loads the first page on creation and on resume: each notice shows once
		Robolectric.buildActivity(InfoNoticeDetailActivity.class, detail).setup().get().findViewById(R.id.main_title_bar_left_txt).performClick();
		Intent back = awaitStarted(InfoNoticesHistoryNewActivity.class);
		final int asked = api.getRequests("nsm/users/10001/notices").size();
		final ListView again = (ListView) Robolectric.buildActivity(InfoNoticesHistoryNewActivity.class, back).setup().get().findViewById(R.id.lv_history);
		await(() -> api.getRequests("nsm/users/10001/notices").size() == asked + 2 && again.getAdapter().getCount() == 2 + 2);
		// both answers are in: the second one must not have added the notices again
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2 + 2, again.getAdapter().getCount());
	}

	@Test
	public void morePagesLoadUntilTheTotalAndAFailureIsShown() throws Exception {
		signIn("parent");
		api.put("nsm/users/10001/notices", "{\"result\":0,\"data\":{\"totalcnt\":12,\"notices\":[{\"noticeid\":8003,\"title\":\"今日菜谱\"}]}}");
		Intent intent = new Intent(app, InfoNoticesHistoryNewActivity.class).putExtra("type", 2);
		final ListView list = (ListView) Robolectric.buildActivity(InfoNoticesHistoryNewActivity.class, intent).setup().get().findViewById(R.id.lv_history);
		await(() -> list.getAdapter().getCount() == 1 + 2);
		assertEquals("cookbook", api.getRequests("nsm/users/10001/notices").get(0).query.get("type"));

		loadMore(list);
		await(() -> list.getAdapter().getCount() == 2 + 2);
		int asked = api.getRequests("nsm/users/10001/notices").size();
		assertEquals("1", api.getRequests("nsm/users/10001/notices").get(asked - 1).query.get("pagenum"));

		loadMore(list);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(asked, api.getRequests("nsm/users/10001/notices").size());

		api.put("nsm/users/10001/notices", "{\"result\":1,\"description\":\"服务器错误\"}");
		pullDown(list);
		await(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2 + 2, list.getAdapter().getCount());
	}
}
