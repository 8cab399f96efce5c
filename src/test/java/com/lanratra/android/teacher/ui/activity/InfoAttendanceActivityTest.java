/*
 * Tests the attendance screen's arrive and leave tabs. After two loads of the class's attendance,
 * children are grouped into not-yet and done lists. Chosen children are posted with an entertime
 * or a leavetime, and the groups move them across on success but keep them on failure. Every test
 * first waits for two requests on PATH, so the third request is always the mark.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.personalset.CheckWorkAttendanceActivity;

import org.junit.Test;

import stubs.servers.ApiServer;

public class InfoAttendanceActivityTest extends SignedInTest {
	/**
	 * The loads and the mark both go to this path, and they are told apart only by order and
	 * method.
	 */
	private static final String PATH = "attend/schools/2001/attends/students";

	@Test
	public void marksAChildArrived() throws Exception {
		signIn("teacher");
		CheckWorkAttendanceActivity check = open(CheckWorkAttendanceActivity.class);
		check.findViewById(R.id.rl_shoukaoq).performClick();
		Intent intent = nextStarted(check);
		InfoAttendanceActivity screen = open(InfoAttendanceActivity.class, intent);
		awaitRequest(PATH, 2);
		assertEquals("4001", api.getRequests(PATH).get(0).query.get("classid"));
		ListView groups = (ListView) screen.findViewById(R.id.lv_togettoschool_attendance);
		String shown = texts(groups);
		// Each expected string is a header with the group's count, followed by the children's
		// names, every part ending in a bar.
		assertTrue(shown, shown.contains("未到1人|王小宝|") && shown.contains("已到2人|张小明|刘小红|"));

		GridView absent = (GridView) groups.getChildAt(0).findViewById(R.id.gv_attendance_students);
		absent.performItemClick(absent.getChildAt(0), 0, 0);
		// With one child chosen, the phone icon shows a popup with that child's parent, relation
		// and number, and clicking it dials.
		screen.findViewById(R.id.img_togettoschool_phone).performClick();
		TextView call = (TextView) popup().findViewById(R.id.btv_call);
		assertEquals("爸爸:13800000000", call.getText().toString());
		call.performClick();
		assertEquals("tel:13800000000", nextStarted(screen).getDataString());
		screen.findViewById(R.id.bt_togettoschool_mark).performClick();
		awaitRequest(PATH, 3);
		ApiServer.Request post = api.getRequests(PATH).get(2);
		assertEquals("POST", post.method);
		// The regex admits only the one chosen child with a numeric entertime, so any extra
		// student or field fails.
		assertTrue(post.body, post.body.matches("\\{\"attends\":\\[\\{\"studentid\":5001,\"entertime\":\\d+\\}\\]\\}"));
		shown = texts(groups);
		assertTrue(shown, shown.contains("未到0人|") && shown.contains("已到3人|张小明|刘小红|王小宝|"));
	}

	@Test
	public void marksAChildLeftAndCallsTheParent() throws Exception {
		signIn("teacher");
		InfoAttendanceActivity screen = open(InfoAttendanceActivity.class);
		awaitRequest(PATH, 2);
		// The tab strip's first child holds one view per tab, arrive first and then leave.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals("到校|离校|", texts(tabs));
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
		// The leave page's views belong to the second fragment, so its list is looked up there.
		View leave = screen.getSupportFragmentManager().getFragments().get(1).getView();
		ListView groups = (ListView) leave.findViewById(R.id.lv_togettoschool_attendance);
		String shown = texts(groups);
		assertTrue(shown, shown.contains("未离2人|王小宝|张小明|") && shown.contains("已离1人|刘小红|"));

		GridView present = (GridView) groups.getChildAt(0).findViewById(R.id.gv_attendance_students);
		present.performItemClick(present.getChildAt(1), 1, 1);
		assertEquals("标记为已离 (1)", text(leave, R.id.bt_togettoschool_mark));
		// On the leave tab the phone icon starts a separate notify-parents screen instead of a
		// popup.
		leave.findViewById(R.id.img_togettoschool_phone).performClick();
		Intent notify = nextStarted(screen);
		InfoAttendanceNotifyParentsActivity parents = open(InfoAttendanceNotifyParentsActivity.class, notify);
		TextView phone = (TextView) parents.findViewById(R.id.bt_notifyparents_phone1);
		assertEquals("妈妈: 13800000002", phone.getText().toString());
		phone.performClick();
		assertEquals("tel:13800000002", nextStarted(parents).getDataString());

		leave.findViewById(R.id.bt_togettoschool_mark).performClick();
		awaitRequest(PATH, 3);
		ApiServer.Request post = api.getRequests(PATH).get(2);
		assertTrue(post.body, post.body.matches("\\{\"attends\":\\[\\{\"studentid\":5002,\"leavetime\":\\d+\\}\\]\\}"));
		shown = texts(groups);
		// The newly marked child is appended after those already marked.
		assertTrue(shown, shown.contains("未离1人|王小宝|") && shown.contains("已离2人|刘小红|张小明|"));
	}

	@Test
	public void marksNobodyWhenNobodyIsChosen() throws Exception {
		signIn("teacher");
		InfoAttendanceActivity screen = open(InfoAttendanceActivity.class);
		awaitRequest(PATH, 2);
		// a tap on each tab's mark button (到校, 离校) with nobody chosen
		for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
			// Each tab's mark button is pressed with nobody chosen, and the short sleep and idle
			// give any request time to appear before the count is checked.
			drag(tab.getView().findViewById(R.id.bt_togettoschool_mark), 10, 10);
		}
		Thread.sleep(100);
		idle();
		// Only the two loading requests exist, so neither tab sent a mark.
		assertEquals(2, api.getRequests(PATH).size());
	}

	@Test
	public void keepsTheGroupsWhenMarkingFails() throws Exception {
		signIn("teacher");
		InfoAttendanceActivity screen = open(InfoAttendanceActivity.class);
		awaitRequest(PATH, 2);
		ListView groups = (ListView) screen.findViewById(R.id.lv_togettoschool_attendance);
		GridView absent = (GridView) groups.getChildAt(0).findViewById(R.id.gv_attendance_students);
		absent.performItemClick(absent.getChildAt(0), 0, 0);
		// The failing reply is set after the loads, so only the mark request gets it.
		api.put(PATH, "{\"result\":500,\"description\":\"考勤服务暂不可用\"}");
		screen.findViewById(R.id.bt_togettoschool_mark).performClick();
		awaitRequest(PATH, 3);
		assertEquals("标记失败", toast());
		String shown = texts(groups);
		assertTrue(shown, shown.contains("未到1人|王小宝|") && shown.contains("已到2人|"));
		// The choice survives the failure, and the button still counts one chosen child.
		assertEquals("标记为已到 (1)", text(screen, R.id.bt_togettoschool_mark));
	}
}
