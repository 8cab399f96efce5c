package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.RoleSignIn;
import com.lanratra.android.teacher.ui.activity.InfoSendAnnounDetailActivity;
import com.lanratra.android.teacher.ui.activity.InfoSendAnnounUnReaderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SentNoticeTest extends RoleSignIn {

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void sentNoticeShowsItsDetailAndWhoHasNotReadIt() throws Exception {
		signIn("teacher");
		NoticeTeacherActivity notices = Robolectric.buildActivity(NoticeTeacherActivity.class, new Intent().putExtra("type", 0)).setup().get();
		final ListView received = (ListView) notices.findViewById(R.id.lv_history);
		final ListView sent = (ListView) notices.findViewById(R.id.xlv_familygamelist_announ);
		await(() -> received.getAdapter().getCount() == 2 + 2 && sent.getAdapter().getCount() == 1 + 2);
		assertEquals("春游通知", text(row(received, 1), R.id.tv_info_item_title));
		assertEquals("normal", api.getRequests("nsm/schools/2001/notices").get(0).query.get("type"));

		row(sent, 1).performClick();
		Intent next = awaitStarted(InfoSendAnnounDetailActivity.class);
		InfoSendAnnounDetailActivity detail = Robolectric.buildActivity(InfoSendAnnounDetailActivity.class, next).setup().get();
		await(() -> text(detail, R.id.main_title_bar_right_txt).equals("未读 (1)"));
		assertEquals("下周三下午三点在大一班教室开家长会。", text(detail, R.id.tv_announdetail_content));
		assertEquals("公告通知详情", text(detail, R.id.label_tv_title));

		detail.findViewById(R.id.main_title_bar_right_txt).performClick();
		next = awaitStarted(InfoSendAnnounUnReaderActivity.class);
		InfoSendAnnounUnReaderActivity unread = Robolectric.buildActivity(InfoSendAnnounUnReaderActivity.class, next).setup().get();
		final ListView users = (ListView) unread.findViewById(R.id.lv_history);
		await(() -> users.getAdapter().getCount() == 1 + 2);
		assertEquals("张小丽妈妈", text(row(users, 1), R.id.tv_unreader_name));
		assertEquals("未读 (1)", text(unread, R.id.label_tv_title));
	}
}
