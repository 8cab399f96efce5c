/*
 * Drives the attendance history screen against the stubbed route in PATH. The first test checks
 * that the first request asks for page 0 and that the rows show as status and time pairs. The
 * second checks paging: a pull-up asks for the next page only after a full page of ten, and a
 * short page stops further loads. A pull-down then reloads page 0 and shows the empty placeholder
 * when nothing comes back.
 */
package com.ixnonix.actvity.personalset;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.node.InformAttendFamilyHistoryNode;

import org.junit.Test;

public class InformAttendFamilyHistoryActivityTest extends SignedInTest {
	/**
	 * The school, class and child ids in this route belong to the signed-in parent's fixture, so
	 * the screen must build exactly this path.
	 */
	private static final String PATH = "attend/schools/2001/classes/4001/attends/babys/5001/historys";

	@Test
	public void showsTheChildsRecords() throws Exception {
		signIn("parent");
		InformAttendFamilyHistoryActivity screen = open(InformAttendFamilyHistoryActivity.class);
		awaitRequest(PATH, 1);
		assertEquals("0", api.getRequests(PATH).get(0).query.get("pagenum"));
		// The expected string lists each row's status and then its time, newest first, each
		// followed by a separator.
		assertEquals("离校|2024-03-05 16:35|到校|2024-03-05 08:10|离校|2024-03-04 16:20|", texts(screen.findViewById(R.id.listview)));
		assertEquals(View.GONE, screen.findViewById(R.id.rl_moren).getVisibility());
	}

	@Test
	public void loadsTheNextPageOnlyAfterAFullOneAndShowsThePlaceholderWhenEmpty() throws Exception {
		signIn("parent");
		StringBuilder page = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Builds ten records with days 0 to 9, and the comma goes before every record but the
			// first; ten is a full page, which is what allows the later pull-up to ask for page 1.
			page.append(i == 0 ? "" : ",").append("{\"kqname\":\"到校\",\"kqtime\":\"2024-03-0" + i + " 08:00\"}");
		}
		api.put(PATH, "{\"result\":0,\"data\":{\"historys\":[" + page + "]}}");
		InformAttendFamilyHistoryActivity screen = open(InformAttendFamilyHistoryActivity.class);
		awaitRequest(PATH, 1);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		assertEquals(10, list.getAdapter().getCount());

		api.put(PATH, "{\"result\":0,\"data\":{\"historys\":[{\"kqname\":\"离校\",\"kqtime\":\"2024-02-28 16:00\"}]}}");
		View pull = screen.findViewById(R.id.pull_refresh_view);
		// Scrolls to the last row so that the upward drag from y 400 to 100 happens at the list's
		// end.
		list.setSelection(9);
		idle();
		drag(pull, 400, 100);
		awaitRequest(PATH, 2);
		assertEquals("1", api.getRequests(PATH).get(1).query.get("pagenum"));
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("离校", ((InformAttendFamilyHistoryNode.InformAttendFamilyHistoryInfo) list.getAdapter().getItem(10)).mstrStatusName);
		// The page-1 reply held one record, short of ten, so this second pull-up must send nothing
		// and the request count stays at two.
		drag(pull, 400, 100);
		idle();
		assertEquals(2, api.getRequests(PATH).size());

		api.put(PATH, "{\"result\":0,\"data\":{\"historys\":[]}}");
		list.setSelection(0);
		idle();
		// Back at the top, a downward drag from y 100 to 400 refreshes from page 0; the empty
		// reply must clear the eleven rows rather than append to them.
		drag(pull, 100, 400);
		awaitRequest(PATH, 3);
		assertEquals("0", api.getRequests(PATH).get(2).query.get("pagenum"));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_moren).getVisibility());
	}
}
