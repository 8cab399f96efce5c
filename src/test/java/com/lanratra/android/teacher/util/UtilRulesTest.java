/*
 * Robolectric tests of how three adapters render their rows. CommentBoxAdapter shows relative send
 * times for recent items and a full date for older ones, InfoNoticesAdapter shows a dated notice
 * time, and DiscoverAdapter shows a tip only when the extra has text. Every row comes from
 * getView(position, null, parent), so no recycled view is reused. The text helper reads a
 * TextView's string by id.
 */
package com.lanratra.android.teacher.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.family.adapter.CommentBoxAdapter;
import com.lanratra.android.family.adapter.InfoNoticesAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.CommentItem;
import com.lanratra.android.family.persist.DiscoverIndexItem;
import com.lanratra.android.family.persist.InfoNoticeItem;
import com.lanratra.android.teacher.adapter.DiscoverAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
	/**
	 * JUnit creates a new instance for each test method, so each test gets its own freshly created
	 * activity and parent.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
	private final FrameLayout parent = new FrameLayout(activity);

	@Test
	public void rowsShowHowLongAgoAndOlderDates() {
		long now = System.currentTimeMillis();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Only the hour and minute are set, so the current seconds and milliseconds remain; the
		// expected text shows hours and minutes only.
		yesterday.set(Calendar.HOUR_OF_DAY, 12);
		yesterday.set(Calendar.MINUTE, 0);
		Calendar before = Calendar.getInstance();
		before.set(2014, Calendar.MARCH, 8, 14, 5);
		List<CommentItem> comments = new ArrayList<CommentItem>();
		// The four ages are 30 seconds, five minutes plus one second, yesterday at noon and a
		// fixed day in 2014. The extra second keeps the second age past five whole minutes, and
		// time spent before rendering only adds to each age.
		for (long time : new long[] { now - 30000, now - 5 * 60000 - 1000, yesterday.getTimeInMillis(), before.getTimeInMillis() }) {
			comments.add(new CommentItem(1, 10002, "李老师", "", "好的", time));
		}
		// The cast needs the test run's application to be a MyKidApplication, or it throws
		// ClassCastException.
		CommentBoxAdapter comment = new CommentBoxAdapter(activity, comments, (MyKidApplication) activity.getApplication());
		String[] shown = new String[4];
		for (int i = 0; i < 4; i++) {
			shown[i] = text(comment.getView(i, null, parent), R.id.tv_sendtime_leavemessagelist);
		}
		assertEquals(Arrays.asList("刚刚", "5分钟前", "昨天 12:00", "2014-03-08 14:05"), Arrays.asList(shown));

		InfoNoticeItem notice = new InfoNoticeItem();
		notice.setCreateTime(before.getTimeInMillis());
		InfoNoticesAdapter notices = new InfoNoticesAdapter(activity, Arrays.asList(notice));
		assertEquals("2014年03月08日", text(notices.getView(0, null, parent), R.id.tv_info_item_time));
	}

	@Test
	public void messageEntryShowsItsTipOnlyWhenThereIsOne() {
		List<DiscoverIndexItem> items = new ArrayList<DiscoverIndexItem>();
		// Only the first item, with extra "3", is expected to show its tip with that text; the
		// empty and null extras are both expected to hide it.
		for (String extra : new String[] { "3", "", null }) {
			DiscoverIndexItem item = new DiscoverIndexItem(R.drawable.ic_launcher, R.string.discover_mess);
			item.setExtra(extra);
			items.add(item);
		}
		DiscoverAdapter adapter = new DiscoverAdapter(activity, items);
		View tip = adapter.getView(0, null, parent).findViewById(R.id.tv_tip);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals("3", ((TextView) tip).getText().toString());
		assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.tv_tip).getVisibility());
		assertEquals(View.GONE, adapter.getView(2, null, parent).findViewById(R.id.tv_tip).getVisibility());
	}

	/**
	 * findViewById returns null for an id that is not in the row, so a wrong id fails here with a
	 * NullPointerException.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
