/*
 * Checks the discover tab of the teacher home. The poster banner loads two posters, moves on by
 * itself, and opens a poster's web page. The entry grid shows six entries with an unread badge on
 * messages, and it opens the messages and student screens. A second test signs in with the
 * education role, whose grid has a notice-history entry at position 3 that opens the user's notice
 * list.
 */
package com.lanratra.android.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import cc.zuv.android.wspace.widget.imageindicator.ImageIndicatorView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.NoticeTeacherActivity;
import com.lanratra.android.teacher.ui.activity.WebViewer;
import com.ixnonix.actvity.UserMainActivity;
import com.lanratra.android.teacher.ui.activity.DiscoverMessActivity;
import com.lanratra.android.teacher.ui.activity.DiscoverStuManagerActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class FragmentDiscoverTest extends SignedInTest {

	@Test
	public void bannerPlaysThePostersAndTheEntriesOpenTheirScreens() throws Exception {
		signIn("teacher");
		// A pushed text is awaited in the app's message store before the home opens, so the
		// messages entry can show an unread count of 1.
		pushText("10003", "老师好");
		await(() -> app.getMessageLast(10003) != null);
		UserMainActivity main = open(UserMainActivity.class);
		main.findViewById(R.id.tv_main_tab_discover).performClick();
		idle();

		ImageIndicatorView banner = (ImageIndicatorView) main.findViewById(R.id.indicate_view);
		final ViewPager posters = (ViewPager) banner.getChildAt(0);
		await(() -> posters.getAdapter() != null && posters.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// After three seconds on the main looper, the banner has moved from poster 0 to poster 1.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(1, posters.getCurrentItem());
		posters.getChildAt(1).performClick();
		Intent web = awaitStarted(WebViewer.class);
		assertEquals("夏令营报名", web.getStringExtra("WEBVIEW.TITLE"));
		// The clicked poster's title and page URL reach WebViewer as extras.
		assertEquals("http://127.0.0.1/posters/2.html", web.getStringExtra("WEBVIEW.URL"));

		GridView entries = (GridView) main.findViewById(R.id.gv_discover);
		assertEquals(6, entries.getAdapter().getCount());
		// Entry views are built straight from the adapter instead of being read from the grid's
		// children.
		View mess = entries.getAdapter().getView(1, null, entries);
		assertEquals("消息", text(mess, R.id.tv_title));
		assertEquals("1", text(mess, R.id.tv_tip));
		entries.performItemClick(mess, 1, 1);
		awaitStarted(DiscoverMessActivity.class);
		View students = entries.getAdapter().getView(2, null, entries);
		entries.performItemClick(students, 2, 2);
		awaitStarted(DiscoverStuManagerActivity.class);
	}

	@Test
	public void theEducationStaffsNoticeHistoryOpensTheirNotices() throws Exception {
		signIn("edurole");
		UserMainActivity main = open(UserMainActivity.class);
		main.findViewById(R.id.tv_main_tab_discover).performClick();
		idle();
		GridView entries = (GridView) main.findViewById(R.id.gv_discover);
		View history = entries.getAdapter().getView(3, null, entries);
		assertEquals("历史通知", text(history, R.id.tv_title));
		entries.performItemClick(history, 3, 3);
		follow(main, NoticeTeacherActivity.class);
		// The history screen fetches notices by user id 10001, not by a school path.
		awaitRequest("nsm/users/10001/notices", 1);
	}
}
