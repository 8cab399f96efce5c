/*
 * Follows a school admin from the statistics menu to the notice statistics. The screen shows each
 * class's sent and read counts for a month, and a month picker reloads them with a date query.
 * Tapping a class opens per-sender counts for that class and month, split into teachers and
 * parents. The chosen date must carry over to the second screen's request.
 */
package com.ixnonix.actvity.statistic;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.byl.datepicker.wheelview.WheelView;
import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GongGaoStatisticsActivityTest extends SignedInTest {
	/**
	 * The sender screen uses this same base with /sysusers appended.
	 */
	private static final String CLASSES = "nsm/schools/grades/notices";

	@Test
	public void showsNoticesReadPerClassAndPerSender() throws Exception {
		signIn("schadmin");
		StatisticsAdministrationActivity menu = fromProfile("统计管理", StatisticsAdministrationActivity.class);
		menu.findViewById(R.id.rl_gonggaostatistic).performClick();
		GongGaoStatisticsActivity screen = follow(menu, GongGaoStatisticsActivity.class);
		awaitRequest(CLASSES, 1);
		ListView classes = (ListView) screen.findViewById(R.id.classes);
		assertEquals("大一班|发布数:6|阅读数:52|大二班|发布数:3|阅读数:20|", texts(classes));

		screen.findViewById(R.id.ll_kaoqingtitle).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(2024 - 1950);
		((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(10);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitRequest(CLASSES, 2);
		assertEquals("2024-11", last(CLASSES).query.get("date"));

		classes.performItemClick(classes.getChildAt(0), 0, 0);
		GongGaoStatisicsSecondActivity senders = follow(screen, GongGaoStatisicsSecondActivity.class);
		awaitRequest(CLASSES + "/sysusers", 1);
		// The second screen must carry both the tapped class's id and the month picked on the
		// first screen.
		assertEquals("4001", last(CLASSES + "/sysusers").query.get("classid"));
		assertEquals("2024-11", last(CLASSES + "/sysusers").query.get("date"));
		assertEquals("李老师|4|30|陈老师|2|12|", texts(senders.findViewById(R.id.teacher_lv)));
		assertEquals("所有家长|0|10|", texts(senders.findViewById(R.id.parent_lv)));
	}
}
