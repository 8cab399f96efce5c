/*
 * Robolectric test of the teacher statistics screen, which follows the same flow as the student
 * one against the teachers endpoint. The test checks that a class picked in the popup and a typed
 * name are combined in one request. It then checks that btn_del clears the name sent with the next
 * class pick. Last, it checks that the popup's all-classes entry sets classid back to "0" for
 * later searches.
 */
package com.ixnonix.actvity.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cc.zuv.android.wspace.widget.expandlist.PullToRefreshExpandableListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;

public class TeacherStatisticsActivityTest extends SignedInTest {
	private static final String PATH = "nsm/schools/grades/teachers";

	@Test
	public void listsTeachersByClassAndFilters() throws Exception {
		signIn("schadmin");
		StatisticsAdministrationActivity menu = fromProfile("统计管理", StatisticsAdministrationActivity.class);
		menu.findViewById(R.id.rl_teacherstatistic).performClick();
		TeacherStatisticsActivity screen = follow(menu, TeacherStatisticsActivity.class);
		awaitRequest(PATH, 1);
		ExpandableListView list = ((PullToRefreshExpandableListView) screen.findViewById(R.id.tongjilist)).getAdapterView();
		assertEquals("大一班|2人|大二班|1人|", texts(list));
		list.expandGroup(0);
		idle();
		String shown = texts(list);
		// An expanded group lists each teacher as a name followed by a phone number.
		assertTrue(shown, shown.startsWith("大一班|2人|李老师|13900000000|陈老师|13900000001|"));

		screen.findViewById(R.id.tv_right).performClick();
		idle();
		ListView classes = (ListView) popup().findViewById(R.id.classlistview);
		// Row 1 of the popup is 大二班, so the reload sends classid 4002.
		classes.performItemClick(classes.getChildAt(1), 1, 1);
		awaitRequest(PATH, 2);
		assertEquals("4002", last(PATH).query.get("classid"));
		EditText search = (EditText) screen.findViewById(R.id.edt_search);
		search.setText("周老师");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitRequest(PATH, 3);
		// A search keeps the class chosen before it; both filters go in the same query.
		assertEquals("4002", last(PATH).query.get("classid"));
		assertEquals("周老师", last(PATH).query.get("teachername"));
		screen.findViewById(R.id.btn_del).performClick();
		screen.findViewById(R.id.tv_right).performClick();
		idle();
		classes = (ListView) popup().findViewById(R.id.classlistview);
		classes.performItemClick(classes.getChildAt(1), 1, 1);
		awaitRequest(PATH, 4);
		// After btn_del the box is empty, so picking a class sends an empty teachername.
		assertEquals("", last(PATH).query.get("teachername"));

		screen.findViewById(R.id.tv_right).performClick();
		idle();
		// ll_allxuan is the all-classes choice; the search after it sends classid "0", so that
		// choice stays in effect.
		popup().findViewById(R.id.ll_allxuan).performClick();
		awaitRequest(PATH, 5);
		search.setText("周老师");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitRequest(PATH, 6);
		assertEquals("0", last(PATH).query.get("classid"));
	}
}
