/*
 * Hosts the two curriculum fragments in a bare FragmentActivity and checks what they load for one
 * book and chapter. The courseware fragment lists that chapter's coursewares. The teaching
 * fragment lists the teacher's own plans for the teaching plan and the recommended plans for the
 * book. The ids are set before the fragments are added, and the requests below carry them.
 * Clicking a recommended plan starts the detail screen with the teaching plan id and the plan id
 * as extras.
 */
package com.lanratra.android.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.lanratra.android.teacher.ui.activity.InformLessonPlanDetailActivity;

import org.junit.Test;

public class FragmentCurriTeachingTest extends SignedInTest {
	private static final String SCHOOL = "nsm/schools/2001/";

	@Test
	public void showsTheChaptersCoursewareAndLessonPlans() throws Exception {
		signIn("teacher");
		FragmentActivity host = open(FragmentActivity.class);
		FragmentCurriCourseware courseware = new FragmentCurriCourseware();
		courseware.setBookId(6001);
		courseware.setChapterId(6101);
		FragmentCurriTeaching teaching = new FragmentCurriTeaching();
		teaching.setTeachplanId(7001);
		teaching.setBookId(6001);
		teaching.setChapterId(6101);
		// commitNow adds both fragments at once, so their requests start before the awaits below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, courseware)
				.add(android.R.id.content, teaching).commitNow();
		awaitRequest(SCHOOL + "rccoursewares/book", 1);
		awaitRequest(SCHOOL + "mylessonplans", 1);
		awaitRequest(SCHOOL + "rclessonplans/book", 1);
		assertEquals("6101", last(SCHOOL + "rccoursewares/book").query.get("chapterid"));
		assertEquals("春天的花|三原色|", texts(courseware.getView()));
		// The own-plans request is scoped by the teaching plan: viewtype is teachplan and
		// teachplanid is 7001.
		assertEquals("teachplan", last(SCHOOL + "mylessonplans").query.get("viewtype"));
		assertEquals("7001", last(SCHOOL + "mylessonplans").query.get("teachplanid"));
		// Own plans show a title and two counts, while recommended plans also show the author
		// between them.
		assertEquals("我的教案|第一章 认识颜色|0|0|推荐教案|春天的颜色(一)|陈老师|3|1|春天的颜色(二)|周老师|0|0|", texts(teaching.getView()));

		((ViewGroup) teaching.getView().findViewById(R.id.ll_recommend)).getChildAt(0).performClick();
		Intent intent = awaitStarted(InformLessonPlanDetailActivity.class);
		// CATALOGID carries the teaching plan id 7001 that was set on the fragment.
		assertEquals(7001, intent.getLongExtra("CATALOGID", 0));
		assertEquals(8001, intent.getLongExtra("ITEMID", 0));
	}
}
