/*
 * Checks the same board for a teacher and for education staff, reusing NoticeActivityTest's answer
 * and grid intent. The user's notices and the school's notices each get their own title, so the
 * text shown after a tap proves which tab loaded which list. A teacher's first entry opens
 * received and sent tabs with normal notices. Education staff reach the tabs through the plans
 * entry at position 2 and ask with type plan and viewtype user.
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

import org.junit.Test;

public class NoticeTeacherActivityTest extends SignedInTest {
	@Test
	public void teacherNoticesOpenInReceivedAndSentTabs() throws Exception {
		signIn("teacher");
		api.put("nsm/users/10001/notices", String.format(NoticeActivityTest.NOTICES, "收到的放假通知"));
		api.put("nsm/schools/2001/notices", String.format(NoticeActivityTest.NOTICES, "发出的家长会通知"));
		NoticeActivity board = open(NoticeActivity.class, NoticeActivityTest.fromGrid(app));
		ListView rows = (ListView) board.findViewById(R.id.lv_notice);
		awaitText(rows, "2条未读");
		// a teacher's teaching plans open the common list, the notices open the two tabs
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		Intent plans = awaitStarted(InfoNoticesHistoryNewActivity.class);
		// A teacher's plans open the common list with type 1; the same position opens the tabs for
		// education staff.
		assertEquals(1, plans.getIntExtra("type", -1));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent next = awaitStarted(NoticeTeacherActivity.class);

		NoticeTeacherActivity activity = open(NoticeTeacherActivity.class, next);
		View screen = activity.getWindow().getDecorView();
		awaitText(screen, "收到的放假通知");
		awaitText(screen, "发出的家长会通知");
		assertEquals("公告", text(activity, R.id.label_tv_title));
		assertNotNull(shownText(screen, "收到的通知"));
		assertNotNull(shownText(screen, "发出的通知"));
		assertEquals("normal", api.getRequests("nsm/users/10001/notices").get(0).query.get("type"));
		assertEquals("normal", api.getRequests("nsm/schools/2001/notices").get(0).query.get("type"));
		// The sent tab asks for the school's notices with viewtype student for a teacher, and with
		// user for education staff.
		assertEquals("student", api.getRequests("nsm/schools/2001/notices").get(0).query.get("viewtype"));
	}

	@Test
	public void educationStaffOpenEveryKindInTheTabs() throws Exception {
		signIn("edurole");
		api.put("nsm/users/10001/notices", String.format(NoticeActivityTest.NOTICES, "教研活动安排"));
		api.put("nsm/schools/2001/notices", String.format(NoticeActivityTest.NOTICES, "区教研计划"));
		NoticeActivity board = open(NoticeActivity.class, NoticeActivityTest.fromGrid(app));
		ListView rows = (ListView) board.findViewById(R.id.lv_notice);
		awaitText(rows, "2条未读");
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		Intent next = awaitStarted(NoticeTeacherActivity.class);
		NoticeTeacherActivity activity = open(NoticeTeacherActivity.class, next);
		awaitText(activity.getWindow().getDecorView(), "教研活动安排");
		awaitText(activity.getWindow().getDecorView(), "区教研计划");
		// The title follows the entry tapped: 公告 from position 0, 教学计划 from position 2.
		assertEquals("教学计划", text(activity, R.id.label_tv_title));
		assertEquals("plan", api.getRequests("nsm/users/10001/notices").get(0).query.get("type"));
		assertEquals("user", api.getRequests("nsm/schools/2001/notices").get(0).query.get("viewtype"));
	}
}
