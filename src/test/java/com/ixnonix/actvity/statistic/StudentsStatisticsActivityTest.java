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
import com.lanratra.android.teacher.StaffTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StudentsStatisticsActivityTest extends StaffTest {
	private static final String PATH = "nsm/schools/grades/students";

	@Test
	public void listsStudentsByClassAndSearchesOne() throws Exception {
		signIn("schadmin");
		StatisticsAdministrationActivity menu = Robolectric.buildActivity(StatisticsAdministrationActivity.class).setup().get();
		menu.findViewById(R.id.rl_studentstatistic).performClick();
		StudentsStatisticsActivity screen = Robolectric.buildActivity(StudentsStatisticsActivity.class, nextStarted(menu)).setup().get();
		awaitRequests(PATH, 1);
		assertEquals("0", last(PATH).query.get("classid"));
		ExpandableListView list = ((PullToRefreshExpandableListView) screen.findViewById(R.id.tongjilist)).getAdapterView();
		assertEquals("大一班|2人|大二班|1人|", texts(list));
		list.expandGroup(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(texts(list).startsWith("大一班|2人|王小宝|张小明|"));

		list.getChildAt(1).performClick();
		StudentsStatisticsItemActivity student = Robolectric.buildActivity(StudentsStatisticsItemActivity.class, nextStarted(screen)).setup().get();
		String shown = texts(student.findViewById(R.id.tv_stuname).getRootView());
		assertTrue(shown, shown.contains("王小宝|爸爸|王建国|"));

		EditText search = (EditText) screen.findViewById(R.id.edt_search);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
		search.setText(" 王小宝 ");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitRequests(PATH, 2);
		assertEquals("王小宝", last(PATH).query.get("studentname"));

		screen.findViewById(R.id.tv_right).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView classes = (ListView) popup.getContentView().findViewById(R.id.classlistview);
		assertEquals("大一班|大二班|", texts(classes));
		classes.performItemClick(classes.getChildAt(1), 1, 1);
		awaitRequests(PATH, 3);
		assertEquals("4002", last(PATH).query.get("classid"));
		assertEquals("王小宝", last(PATH).query.get("studentname"));
	}
}
