/*
 * Covers the teacher's courseware screens. The list opens on the next day's coursewares, and a
 * row's preview button starts a video viewer on the stream URL. A row click opens the detail
 * screen, where picking from the grid swaps the playing item with the picked one, and the share
 * screen then posts a courseware notice. The second test walks the book, chapter and result search
 * screens down to a detail intent. The private open helper signs in and waits for the first list
 * request, so each test starts with the list loaded.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;

public class InformCourseListActivityTest extends SignedInTest {
	private static final String SCHOOL = "nsm/schools/2001/";

	/**
	 * This overloads the inherited open(Class) with a no-argument form, so the calls with a class
	 * inside it still reach the base helper.
	 */
	private InformCourseListActivity open() throws Exception {
		signIn("teacher");
		InformCourseListActivity screen = open(InformCourseListActivity.class);
		awaitRequest(SCHOOL + "rccoursewares/nextday", 1);
		return screen;
	}

	@Test
	public void opensTomorrowsCoursewareAndSharesIt() throws Exception {
		InformCourseListActivity screen = open();
		ListView list = (ListView) screen.findViewById(R.id.layout_lv_container);
		String shown = texts(list);
		assertTrue(shown, shown.startsWith("春天的花|03月05日 ") && shown.endsWith("|美术|"));

		list.getChildAt(0).findViewById(R.id.player_preview_button).performClick();
		// The test waits for the playlist request before checking the started intent, whose data
		// is the stub server's URL plus that path.
		awaitRequest("video/cw8201.m3u8", 1);
		Intent play = nextStarted(screen);
		assertEquals(api.getUrl() + "video/cw8201.m3u8", play.getDataString());
		assertEquals("video/*", play.getType());

		list.performItemClick(list.getChildAt(0), 0, 0);
		InformCourseDetailActivity detail = follow(screen, InformCourseDetailActivity.class);
		awaitRequest(SCHOOL + "rccoursewares", 1);
		// The detail request is scoped by the book id 6001 of the clicked courseware.
		assertEquals("6001", last(SCHOOL + "rccoursewares").query.get("bookid"));
		assertEquals("幼儿美术(上)", text(detail, R.id.id_tv_title));
		assertEquals("春天的花", text(detail, R.id.player_preview_title));
		GridView others = (GridView) detail.findViewById(R.id.layout_lv_container);
		assertEquals("三原色|彩虹|", texts(others));
		// Picking another item sends a second detail request. The grid then lists the remaining
		// items, including the one that was playing before.
		others.performItemClick(others.getChildAt(0), 0, 0);
		awaitRequest(SCHOOL + "rccoursewares", 2);
		assertEquals("三原色", text(detail, R.id.player_preview_title));
		assertEquals("春天的花|彩虹|", texts(others));

		detail.findViewById(R.id.main_title_bar_right_txt).performClick();
		InformCourseShareActivity share = follow(detail, InformCourseShareActivity.class);
		share.findViewById(R.id.main_title_bar_right_txt).performClick();
		assertEquals("分享内容不能为空哦", toast());
		// The notices stub is replaced with a plain success reply before the real send.
		api.put(SCHOOL + "notices", "{\"result\":0,\"description\":\"ok\"}");
		type(share, R.id.et_content, "明天的美术课件");
		share.findViewById(R.id.main_title_bar_right_txt).performClick();
		awaitRequest(SCHOOL + "notices", 1);
		// The body's title and courseware id 8202 come from the item shown after the swap, not
		// from the one first opened.
		assertEquals("{\"recvgroupid\":3001,\"title\":\"分享课件: 三原色\",\"contents\":\"明天的美术课件\",\"noticetype\":\"courseware\",\"coursewares\":[{\"coursewareid\":8202}]}",
				last(SCHOOL + "notices").body);
		assertEquals("分享成功", toast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void searchesByBookAndChapter() throws Exception {
		InformCourseListActivity screen = open();
		screen.findViewById(R.id.main_title_bar_right_txt).performClick();
		InformCourseSearch1Activity books = follow(screen, InformCourseSearch1Activity.class);
		awaitRequest(SCHOOL + "textbooks", 1);
		ListView list = (ListView) books.findViewById(R.id.layout_lv_container);
		assertEquals("幼儿美术(上)|幼儿音乐(上)|", texts(list));

		list.performItemClick(list.getChildAt(0), 0, 0);
		InformCourseSearch2Activity chapters = follow(books, InformCourseSearch2Activity.class);
		awaitRequest(SCHOOL + "bookchapters", 1);
		list = (ListView) chapters.findViewById(R.id.layout_lv_container);
		assertEquals("第三章 春天的颜色|2|第四章 夏天的雨|1|", texts(list));

		list.performItemClick(list.getChildAt(0), 0, 0);
		InformCourseSearchResultActivity result = follow(chapters, InformCourseSearchResultActivity.class);
		awaitRequest(SCHOOL + "rccoursewares", 1);
		// Chapter id 6101 belongs to the first chapter row clicked above.
		assertEquals("6101", last(SCHOOL + "rccoursewares").query.get("chapterid"));
		assertEquals("第三章 春天的颜色", text(result, R.id.label_tv_title));
		GridView grid = (GridView) result.findViewById(R.id.layout_gv_container);
		assertEquals("春天的花|三原色|彩虹|", texts(grid));

		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent intent = awaitStarted(InformCourseDetailActivity.class);
		// Position 2 is the third courseware in the grid, and its id and playlist file reach the
		// detail screen as extras.
		assertEquals(8203, intent.getLongExtra("ITEMID", 0));
		assertEquals("cw8203.m3u8", intent.getStringExtra("ITEMFILE"));
	}
}
