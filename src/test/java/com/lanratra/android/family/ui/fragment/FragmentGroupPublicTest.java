/*
 * Tests the class feed. Topic pages are served as JSON built by page, and the first screen is
 * requested as page 0 of size 10. Loading more asks for page 1 and appends its topics after the
 * first ones, and a group with no topics shows its empty label.
 */
package com.lanratra.android.family.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.ring.RingTest;

import java.util.Map;

import org.junit.Test;

public class FragmentGroupPublicTest extends RingTest {

	/**
	 * topics holds pairs of id and content, so an odd count would index past the array's end, and
	 * every topic gets the same poster, time and an empty photo list. For example, page(12,
	 * "6001", "a") yields totalcnt 12 and one topic with topicid 6001, while page(0) yields an
	 * empty topics array.
	 */
	private static String page(int total, String... topics) {
		StringBuilder json = new StringBuilder("{\"result\":0,\"data\":{\"totalcnt\":" + total + ",\"topics\":[");
		for (int i = 0; i < topics.length; i += 2) {
			json.append(i > 0 ? "," : "").append("{\"topicid\":").append(topics[i]).append(",\"userid\":10002,\"displayname\":\"李老师\",\"contents\":\"")
					.append(topics[i + 1]).append("\",\"createtime\":1420084800000,\"photos\":[]}");
		}
		return json.append("]}}").toString();
	}

	@Test
	public void showsTopicsNewestFirstAndLoadsMore() throws Exception {
		signIn("parent");
		api.put("coc/groups/3001/topics", page(12, "6012", "运动会", "6011", "包饺子"));
		GroupActivity2 group = openFeed();
		final ListView feed = (ListView) group.findViewById(R.id.xlv_grouppublic);
		assertEquals("运动会", text(shownRow(feed, 0), R.id.expandable_text));
		assertEquals("包饺子", text(shownRow(feed, 1), R.id.expandable_text));
		assertEquals("李老师", text(shownRow(feed, 0), R.id.tv_sharersNmae_public));
		assertEquals("班级圈", text(group, R.id.label_tv_title));
		Map<String, String> first = api.getRequests("coc/groups/3001/topics").get(0).query;
		assertEquals("0 10", first.get("pagenum") + " " + first.get("pagesize"));

		api.put("coc/groups/3001/topics", page(12, "6001", "春游"));
		loadMore(feed);
		// Three topics plus the list's two extra rows give five, and the same two extra rows
		// explain the count of 2 for an empty group below.
		await(() -> feed.getAdapter().getCount() == 5);
		idle();
		assertEquals("1", api.getRequests("coc/groups/3001/topics").get(1).query.get("pagenum"));
		assertEquals("春游", text(shownRow(feed, 2), R.id.expandable_text));
		// After the last page the final child's first view is hidden.
		assertEquals(View.GONE, ((ViewGroup) feed.getChildAt(feed.getChildCount() - 1)).getChildAt(0).getVisibility());
	}

	@Test
	public void aClassWithoutTopicsSaysSo() throws Exception {
		signIn("parent");
		api.put("coc/groups/3001/topics", page(0));
		GroupActivity2 group = open(GroupActivity2.class);
		final View empty = group.findViewById(R.id.tv_grouppublic_empty);
		await(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(2, ((ListView) group.findViewById(R.id.xlv_grouppublic)).getCount());
	}
}
