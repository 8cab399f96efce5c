/*
 * Signs in as a teacher and follows a sent notice from the notice lists to its detail screen, then
 * to the list of users who have not read it. Each next screen is opened from the intent the
 * previous one started. The lists are awaited because their rows arrive from api requests.
 */
package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.lanratra.android.teacher.ui.activity.InfoSendAnnounDetailActivity;
import com.lanratra.android.teacher.ui.activity.InfoSendAnnounUnReaderActivity;

import org.junit.Test;

public class SentNoticeTest extends SignedInTest {

	@Test
	public void sentNoticeShowsItsDetailAndWhoHasNotReadIt() throws Exception {
		signIn("teacher");
		// Type 0 opens the screen whose received list asks the school's notices endpoint for type
		// normal, as checked below.
		NoticeTeacherActivity notices = open(NoticeTeacherActivity.class, new Intent().putExtra("type", 0));
		final ListView received = (ListView) notices.findViewById(R.id.lv_history);
		final ListView sent = (ListView) notices.findViewById(R.id.xlv_familygamelist_announ);
		// Each adapter counts two items beyond its notices, so 2 + 2 means two received notices
		// and 1 + 2 means one sent notice. Row 1 holds the first notice.
		await(() -> received.getAdapter().getCount() == 2 + 2 && sent.getAdapter().getCount() == 1 + 2);
		assertEquals("春游通知", text(row(received, 1), R.id.tv_info_item_title));
		assertEquals("normal", api.getRequests("nsm/schools/2001/notices").get(0).query.get("type"));

		row(sent, 1).performClick();
		Intent next = awaitStarted(InfoSendAnnounDetailActivity.class);
		InfoSendAnnounDetailActivity detail = open(InfoSendAnnounDetailActivity.class, next);
		// The right-hand title text carries the unread count, which is filled in once the detail
		// request returns.
		await(() -> text(detail, R.id.main_title_bar_right_txt).equals("未读 (1)"));
		assertEquals("下周三下午三点在大一班教室开家长会。", text(detail, R.id.tv_announdetail_content));
		assertEquals("公告通知详情", text(detail, R.id.label_tv_title));

		// Tapping the count starts the unread-users screen.
		detail.findViewById(R.id.main_title_bar_right_txt).performClick();
		next = awaitStarted(InfoSendAnnounUnReaderActivity.class);
		InfoSendAnnounUnReaderActivity unread = open(InfoSendAnnounUnReaderActivity.class, next);
		final ListView users = (ListView) unread.findViewById(R.id.lv_history);
		// One unread user plus the same two extra adapter items. The screen's title repeats the
		// count.
		await(() -> users.getAdapter().getCount() == 1 + 2);
		assertEquals("张小丽妈妈", text(row(users, 1), R.id.tv_unreader_name));
		assertEquals("未读 (1)", text(unread, R.id.label_tv_title));
	}
}
