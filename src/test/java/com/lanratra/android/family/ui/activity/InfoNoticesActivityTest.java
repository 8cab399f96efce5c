package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.RoleSignIn;
import com.lanratra.android.common.persist.PushInform;
import com.lanratra.engine.push.message.MessageReq;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class InfoNoticesActivityTest extends RoleSignIn {

	/** The push server hands on notices as the school platform sends them: system messages about an inform. */
	private void pushNotices(int count) throws Exception {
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
		await(new Callable<Boolean>() {
			public Boolean call() {
				return app.getDbHelper().findAllByWhere(PushInform.class, "holderId=10001", null, null).size() == all;
			}
		});
	}

	private String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.tv_info_item_title)).getText().toString();
	}

	@Test
	public void pushedNoticeOpensWithItsImagesAndIsMarkedRead() throws Exception {
		signIn("parent");
		pushNotices(1);
		ActivityController<InfoNoticesActivity> controller = Robolectric.buildActivity(InfoNoticesActivity.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.lv_history);
		assertEquals("通知1", title(list, 1));

		View row = row(list, 1);
		list.performItemClick(row, 1, 1);
		Intent next = awaitStarted(InfoNoticeDetailActivity.class);
		awaitRequest("POST", "nsm/users/10001/notices/8001/receipts");
		assertEquals("{\"readtime\":", api.getRequests("nsm/users/10001/notices/8001/receipts").get(0).body.substring(0, 12));
		InfoNoticeDetailActivity detail = Robolectric.buildActivity(InfoNoticeDetailActivity.class, next).setup().get();
		assertEquals("春游通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("本周五上午九点在校门口集合，去植物园春游。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.ll_imgs)).getChildCount());

		// back on the list, the read notice is no longer among the unread ones
		await(new Callable<Boolean>() {
			public Boolean call() {
				return app.getDbHelper().findAllByWhere(PushInform.class, "readed=0", null, null).isEmpty();
			}
		});
		controller.pause().resume();
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void pagesOfFiveLoadOnPullUpAndRefreshStartsOver() throws Exception {
		signIn("parent");
		pushNotices(6);
		ListView list = (ListView) Robolectric.buildActivity(InfoNoticesActivity.class).setup().get().findViewById(R.id.lv_history);
		assertEquals(5 + 2, list.getAdapter().getCount());
		assertEquals("通知6", title(list, 1));

		loadMore(list);
		assertEquals(6 + 2, list.getAdapter().getCount());
		assertEquals("通知1", title(list, 6));

		loadMore(list);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(6 + 2, list.getAdapter().getCount());

		pullDown(list);
		assertEquals(5 + 2, list.getAdapter().getCount());
		assertEquals("通知6", title(list, 1));
	}
}
