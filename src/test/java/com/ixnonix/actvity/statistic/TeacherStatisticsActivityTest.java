package com.ixnonix.actvity.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cc.zuv.android.wspace.widget.expandlist.PullToRefreshExpandableListView;

import com.ixnonix.R;
import com.lanratra.android.teacher.StaffTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TeacherStatisticsActivityTest extends StaffTest {
	private static final String PATH = "nsm/schools/grades/teachers";

	@Test
	public void listsTeachersByClassAndFilters() throws Exception {
		signIn("schadmin");
		StatisticsAdministrationActivity menu = Robolectric.buildActivity(StatisticsAdministrationActivity.class).setup().get();
		menu.findViewById(R.id.rl_teacherstatistic).performClick();
		TeacherStatisticsActivity screen = Robolectric.buildActivity(TeacherStatisticsActivity.class, nextStarted(menu)).setup().get();
		awaitRequests(PATH, 1);
		ExpandableListView list = ((PullToRefreshExpandableListView) screen.findViewById(R.id.tongjilist)).getAdapterView();
		assertEquals("大一班|2人|大二班|1人|", texts(list));
		list.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		String shown = texts(list);
		assertTrue(shown, shown.startsWith("大一班|2人|李老师|13900000000|陈老师|13900000001|"));

		screen.findViewById(R.id.tv_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView classes = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.classlistview);
		classes.performItemClick(classes.getChildAt(1), 1, 1);
		awaitRequests(PATH, 2);
		assertEquals("4002", last(PATH).query.get("classid"));
		EditText search = (EditText) screen.findViewById(R.id.edt_search);
		search.setText("周老师");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitRequests(PATH, 3);
		assertEquals("4002", last(PATH).query.get("classid"));
		assertEquals("周老师", last(PATH).query.get("teachername"));
	}
}
