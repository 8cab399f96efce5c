/*
 * Checks that video and courseware history keep separate tables, and that history rows are keyed
 * by user id and video id. Updating an existing key replaces the row's text in place. Removing
 * rows by bean, by user or by play-list name leaves other users' and other lists' rows alone, and
 * an emptied query returns null rather than an empty list.
 */
package com.ixnonix.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnonix.bean.ClassHisBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassHisActionTest {

	@Test
	public void keepsEachUsersHistoryAndPlayListApart() {
		ClassHisAction videos = ClassHisAction.getInstance();
		KeJianClassHisAction coursewares = KeJianClassHisAction.getInstance();

		// Watching the same video again updates its row instead of adding one.
		videos.updateClassHisBean(new ClassHisBean("第一集", "7", "s1", "v1"));
		videos.updateClassHisBean(new ClassHisBean("第一集(新)", "7", "s1", "v1"));
		videos.updateClassHisBean(new ClassHisBean("第二集", "7", "s1", "v2"));
		videos.updateClassHisBean(new ClassHisBean("别人的", "8", "s1", "v1"));
		List<ClassHisBean> history = videos.getClassHisBeans("7");
		assertEquals(2, history.size());
		assertEquals("第一集(新)", history.get(0).getHisTxt());
		assertEquals("v2", history.get(1).getHisVid());

		videos.insertPlayList(new ClassHisBean("第二集", "7", "s1", "v2"));
		assertTrue(videos.isExitsPlay("7", "v2"));
		// Only v2 was put on the play list. Having v1 in history does not put it there.
		assertFalse(videos.isExitsPlay("7", "v1"));
		// Courseware keeps its own tables.
		assertNull(coursewares.getClassHisBeans("7"));
		coursewares.insertPlayList(new ClassHisBean("课件", "7", "s2", "k1"));
		assertEquals(1, coursewares.getPlayLists("7").size());
		// The courseware insert did not touch the video play list, which still has one entry.
		assertEquals(1, videos.getPlayLists("7").size());

		videos.removeCalssHisBean(history.get(0));
		// Removing user 7's v1 row leaves user 8's row with the same video id.
		assertFalse(videos.isExits("7", "v1"));
		assertTrue(videos.isExits("8", "v1"));
		videos.clearCalssHisBean("7");
		assertNull(videos.getClassHisBeans("7"));
		// Removed by name, which here deletes the only play-list entry, so the list query then
		// gives null.
		videos.removePlayListName("第二集");
		assertNull(videos.getPlayLists("7"));
	}
}
