/*
 * Follows the class attendance history from the check-work screen down three levels: daily
 * summaries, one day's per-child status, and one child's arrival and leaving times. Each level
 * receives the time value passed on by the row above it. The same value is therefore asserted in
 * the intent extra and in both later query strings. The expected strings list the shown texts,
 * each followed by a bar.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.personalset.CheckWorkAttendanceActivity;
import com.ixnonix.actvity.personalset.InformAttendHistoryDetailsActivity;
import com.ixnonix.actvity.personalset.PersonalHistoryDetailActivity;

import org.junit.Test;

public class InformAttendHistoryActivityTest extends SignedInTest {

	@Test
	public void showsTheClassHistoryByDayAndChild() throws Exception {
		signIn("teacher");
		CheckWorkAttendanceActivity check = open(CheckWorkAttendanceActivity.class);
		check.findViewById(R.id.rl_classlaoq).performClick();
		InformAttendHistoryActivity days = follow(check, InformAttendHistoryActivity.class);
		awaitRequest("attend/schools/2001/attends/students/historys", 1);
		ListView list = (ListView) days.findViewById(R.id.layout_lv_container);
		String shown = texts(list);
		// Any weekday text is accepted before each date, and the newer day is listed first.
		assertTrue(shown, shown.matches(" \\S+  2024-03-05\\|未到1人\\| \\S+  2024-03-04\\|全勤\\|"));

		list.getChildAt(0).findViewById(R.id.rl_detailtime).performClick();
		Intent intent = nextStarted(days);
		// The day is handed on as a string extra, not a long, and the same string appears as the
		// time query of both later requests.
		assertEquals("1709640000000", intent.getStringExtra("timeold"));
		InformAttendHistoryDetailsActivity day = open(InformAttendHistoryDetailsActivity.class, intent);
		String path = "attend/schools/2001/classes/4001/attends/students/stat/day";
		awaitRequest(path, 1);
		assertEquals("1709640000000", api.getRequests(path).get(0).query.get("time"));
		// The one child not yet arrived here matches the 未到1人 shown on the day's summary row.
		assertEquals("已到2人  未到1人  已离1人  未离2人", text(day, R.id.tv_counts));
		ListView students = (ListView) day.findViewById(R.id.listview);
		assertEquals("王小宝|未到|张小明|已到|刘小红|已到|", texts(students));

		// Row 1 is the second child, whose id 5002 appears in the next request path.
		students.performItemClick(students.getChildAt(1), 1, 1);
		PersonalHistoryDetailActivity child = follow(day, PersonalHistoryDetailActivity.class);
		path = "attend/schools/2001/classes/4001/attends/students/5002/oneday";
		awaitRequest(path, 1);
		assertEquals("1709640000000", api.getRequests(path).get(0).query.get("time"));
		assertEquals("到校|2024-03-05 08:02|离校|2024-03-05 16:30|", texts(child.findViewById(R.id.listview)));
	}
}
