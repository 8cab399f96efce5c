/*
 * Checks the attendance statistics screen. Its first load asks for the school's classes in the
 * current month, and a month picked in the dialog reloads the list and the title. A class row
 * opens its children's attendance, the chart icon opens a bar view of the same classes, and the
 * calendar icon opens a page where the school days of each month are read and changed. The last
 * test covers an empty month, an unreachable server and an expired token. openFromMenu signs in
 * and waits for the first load, so tests that use it count later reloads from 2.
 */
package com.ixnonix.actvity.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.byl.datepicker.wheelview.WheelView;
import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.UserLoginActivity;
import com.ixnonix.utils.StaticData;
import com.ixnonix.view.CashFlowView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class KaoQingStatisticsActivityTest extends SignedInTest {
	/**
	 * The children's request uses this same path with /students appended.
	 */
	private static final String CLASSES = "nsm/schools/grades/attendance";

	/**
	 * Signs in as school administrator, opens the screen through the statistics menu and waits for
	 * its first class request before handing the screen back.
	 */
	private KaoQingStatisticsActivity openFromMenu() throws Exception {
		signIn("schadmin");
		StatisticsAdministrationActivity menu = fromProfile("统计管理", StatisticsAdministrationActivity.class);
		menu.findViewById(R.id.rl_kaoqingstatistic).performClick();
		KaoQingStatisticsActivity screen = follow(menu, KaoQingStatisticsActivity.class);
		awaitRequest(CLASSES, 1);
		return screen;
	}

	@Test
	public void showsTheClassesOfAChosenMonthTheirChildrenAndTheChart() throws Exception {
		KaoQingStatisticsActivity screen = openFromMenu();
		assertEquals("2001", last(CLASSES).query.get("schoolid"));
		// The first load uses today's month, so the expected value is formatted at run time rather
		// than fixed.
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), last(CLASSES).query.get("date"));
		ListView list = (ListView) screen.findViewById(R.id.listview);
		assertEquals("大一班|出勤率 95.5%|大二班|出勤率 88%|", texts(list));

		screen.findViewById(R.id.ll_kaoqingtitle).performClick();
		// Item 2024 - 1950 on the year wheel picks 2024, and zero-based item 2 on the month wheel
		// is March, which gives both the 2024-03 query and the 2024年03月 title checked below.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(2024 - 1950);
		((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitRequest(CLASSES, 2);
		assertEquals("2024-03", last(CLASSES).query.get("date"));
		assertEquals("2024年03月", text(screen, R.id.tv_kaoqtitle));

		list.performItemClick(list.getChildAt(0), 0, 0);
		// The test takes the intent the class row started and opens the children's page with it,
		// so that page gets the class id and month the list put in.
		Intent intent = nextStarted(screen);
		KaoQingStatisticsItemActivity children = open(KaoQingStatisticsItemActivity.class, intent);
		awaitRequest(CLASSES + "/students", 1);
		assertEquals("4001", last(CLASSES + "/students").query.get("classid"));
		assertEquals("2024-03", last(CLASSES + "/students").query.get("date"));
		assertEquals("王小宝|应到22天  实到20天  缺勤2天|张小明|应到22天  实到22天  缺勤0天|", texts(children.findViewById(R.id.listview)));

		screen.findViewById(R.id.iv_tukaoq).performClick();
		KaoQingStatisticsZhuTuActivity chart = follow(screen, KaoQingStatisticsZhuTuActivity.class);
		// The chart screen reads the classes from a static list, in the same order the list screen
		// showed them.
		assertEquals("大二班", KaoQingStatisticsZhuTuActivity.list.get(1).mstrclassname);
		CashFlowView view = (CashFlowView) chart.findViewById(R.id.cashflowview);
		// Laying the view out and drawing it into a 720 by 1000 bitmap runs its drawing code over
		// the loaded classes; the test passes if nothing is thrown.
		view.layout(0, 0, 720, 1000);
		view.draw(new Canvas(Bitmap.createBitmap(720, 1000, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void setsTheSchoolDaysOfAMonth() throws Exception {
		KaoQingStatisticsActivity screen = openFromMenu();
		screen.findViewById(R.id.iv_timekaoq).performClick();
		KaoQingStatisticsSetDayActivity days = follow(screen, KaoQingStatisticsSetDayActivity.class);
		String path = "nsm/schools/attendance/set";
		awaitRequest(path, 1);
		// The school days request carries only the current year, formatted at run time.
		assertEquals(new SimpleDateFormat("yyyy").format(new Date()), last(path).query.get("year"));
		GridView months = (GridView) days.findViewById(R.id.gv_time);
		// Only the first three months are checked, and the whole text is the failure message so a
		// mismatch shows what the grid held.
		assertTrue(texts(months), texts(months).startsWith("2024-01|22天|2024-02|19天|2024-03|21天|"));

		months.performItemClick(months.getChildAt(2), 2, 2);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		WheelView day = (WheelView) dialog.findViewById(R.id.day);
		// Tapping March, which has 21 days, opens the day wheel on item 20, so the wheel is
		// zero-based: item 19 saves 20 days, as the updateset query shows.
		assertEquals(20, day.getCurrentItem());
		day.setCurrentItem(19);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		path = "nsm/schools/attendance/updateset";
		awaitRequest(path, 1);
		assertEquals("2024-03", last(path).query.get("date"));
		assertEquals("20", last(path).query.get("days"));
		assertEquals("设置成功!", toast());
		// The grid shows the new count without another load once the save has succeeded.
		assertTrue(texts(months).startsWith("2024-01|22天|2024-02|19天|2024-03|20天|"));

		// Coming back to the list screen reloads the classes, which the second class request
		// shows.
		resume(screen);
		awaitRequest(CLASSES, 2);
	}

	@Test
	public void showsThePlaceholderForAnEmptyMonthAFailureAndAnExpiredSession() throws Exception {
		signIn("schadmin");
		// An empty classes array must show the placeholder and hide the content layout.
		api.put(CLASSES, "{\"result\":0,\"data\":{\"classes\":[]}}");
		KaoQingStatisticsActivity screen = open(KaoQingStatisticsActivity.class);
		awaitRequest(CLASSES, 1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_moren).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_buju).getVisibility());

		// A closed local port makes the next month request fail on connect, which shows the
		// failure toast.
		StaticData.BASE_URL = "http://127.0.0.1:1/";
		pickMonth(screen);
		awaitToast("请求失败！");

		// The base address goes back to the test server, whose answer code 1006 with its token
		// message must send the user to the login screen.
		StaticData.BASE_URL = api.getUrl();
		api.put(CLASSES, "{\"result\":1006,\"description\":\"token已失效\"}");
		pickMonth(screen);
		awaitRequest(CLASSES, 2);
		awaitStarted(UserLoginActivity.class);
	}

	/**
	 * Opens the month dialog and confirms whatever month it shows, only to set off another class
	 * request.
	 */
	private static void pickMonth(KaoQingStatisticsActivity screen) {
		screen.findViewById(R.id.ll_kaoqingtitle).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
