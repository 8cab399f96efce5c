/*
 * Robolectric test of the student statistics screen, reached by a school admin through the
 * profile's statistics menu. Every list load is a request to the stub API at PATH. The test checks
 * each request's classid and studentname query values. Between requests it expands a class group,
 * opens a student's page, searches by name and picks classes from the popup list.
 * awaitRequest(PATH, n) blocks until the nth request exists, so last(PATH) then reads the request
 * just caused.
 */
package com.ixnonix.actvity.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cc.zuv.android.wspace.widget.expandlist.PullToRefreshExpandableListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;

public class StudentsStatisticsActivityTest extends SignedInTest {
	private static final String PATH = "nsm/schools/grades/students";

	@Test
	public void listsStudentsByClassAndSearchesOne() throws Exception {
		signIn("schadmin");
		StatisticsAdministrationActivity menu = fromProfile("统计管理", StatisticsAdministrationActivity.class);
		menu.findViewById(R.id.rl_studentstatistic).performClick();
		StudentsStatisticsActivity screen = follow(menu, StudentsStatisticsActivity.class);
		awaitRequest(PATH, 1);
		// On the first load "0" is sent as the class id, and both classes come back as groups.
		assertEquals("0", last(PATH).query.get("classid"));
		ExpandableListView list = ((PullToRefreshExpandableListView) screen.findViewById(R.id.tongjilist)).getAdapterView();
		// texts joins the visible texts with "|"; a collapsed group shows only its name and head
		// count.
		assertEquals("大一班|2人|大二班|1人|", texts(list));
		list.expandGroup(0);
		// Expansion adds child rows on a later layout pass, so the main looper is drained before
		// reading them.
		idle();
		assertTrue(texts(list).startsWith("大一班|2人|王小宝|张小明|"));

		// Child 0 is the expanded group's header, so child 1 is its first student row, 王小宝.
		list.getChildAt(1).performClick();
		StudentsStatisticsItemActivity student = follow(screen, StudentsStatisticsItemActivity.class);
		String shown = texts(student.findViewById(R.id.tv_stuname).getRootView());
		assertTrue(shown, shown.contains("王小宝|爸爸|王建国|"));

		EditText search = (EditText) screen.findViewById(R.id.edt_search);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容！", toast());
		search.setText(" 王小宝 ");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitRequest(PATH, 2);
		// The padded input " 王小宝 " arrives trimmed, so the spaces are stripped before sending.
		assertEquals("王小宝", last(PATH).query.get("studentname"));

		screen.findViewById(R.id.tv_right).performClick();
		// The popup is taken from the shadow right after the click, then idle() lets its class
		// list lay out.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		idle();
		ListView classes = (ListView) popup.getContentView().findViewById(R.id.classlistview);
		assertEquals("大一班|大二班|", texts(classes));
		// Row 1 is 大二班, which is sent as 4002; the name still in the search box goes along in the
		// same request.
		classes.performItemClick(classes.getChildAt(1), 1, 1);
		awaitRequest(PATH, 3);
		assertEquals("4002", last(PATH).query.get("classid"));
		assertEquals("王小宝", last(PATH).query.get("studentname"));

		// the box cleared with its button, a class picked: no name is sent
		screen.findViewById(R.id.btn_del).performClick();
		screen.findViewById(R.id.tv_right).performClick();
		idle();
		classes = (ListView) popup().findViewById(R.id.classlistview);
		// Row 0 is 大一班, so 4001 is sent, and the cleared box gives an empty studentname rather
		// than a missing one.
		classes.performItemClick(classes.getChildAt(0), 0, 0);
		awaitRequest(PATH, 4);
		assertEquals("4001", last(PATH).query.get("classid"));
		assertEquals("", last(PATH).query.get("studentname"));
	}
}
