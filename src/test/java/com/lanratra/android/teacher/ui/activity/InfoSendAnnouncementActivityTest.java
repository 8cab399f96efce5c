/*
 * Checks the teacher's sent-notice list. Rows come from the stubbed notices endpoint, and a row
 * click opens the detail screen with the notice id and its type. The title-bar button opens the
 * published history, which requests notices again with type courseware. The api.put call swaps the
 * stub reply before that second request, so the history shows one courseware notice with one
 * courseware in it.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;

public class InfoSendAnnouncementActivityTest extends SignedInTest {

	@Test
	public void sentNoticesOpenTheirDetailAndTheCoursewaresSentAreListed() throws Exception {
		signIn("teacher");
		InfoSendAnnouncementActivity announce = open(InfoSendAnnouncementActivity.class);
		final ListView sent = (ListView) announce.findViewById(R.id.xlv_sendannoun_announ);
		// The count 1 + 2 is one notice plus two rows the list adds besides the data, so the first
		// notice sits at row 1.
		await(() -> sent.getAdapter().getCount() == 1 + 2);
		assertEquals("家长会通知  (大一班)", text(row(sent, 1), R.id.tv_info_item_title));
		sent.performItemClick(row(sent, 1), 1, 1);
		Intent detail = awaitStarted(InfoSendAnnounDetailActivity.class);
		assertEquals(8011, detail.getLongExtra("noticeid", 0));
		assertEquals("normal", detail.getStringExtra("announType"));

		api.put("nsm/schools/2001/notices", "{\"result\":0,\"data\":{\"totalcnt\":1,\"notices\":[{\"noticeid\":8012,\"noticetype\":\"courseware\","
				+ "\"title\":\"王建国老师  发送的课件\",\"createtime\":1430529600000,\"coursewares\":[{\"coursewareid\":8201,\"warename\":\"春天的花\"}]}]}}");
		announce.findViewById(R.id.main_title_bar_right_txt).performClick();
		Intent published = awaitStarted(InfoSendAnnounPublishedActivity.class);
		final ListView list = (ListView) open(InfoSendAnnounPublishedActivity.class, published).findViewById(R.id.lv_history);
		await(() -> list.getAdapter().getCount() == 1 + 2);
		// Index 1 is the second GET on the notices path, made by the history screen after the list
		// screen's own fetch.
		assertEquals("courseware", requests("GET", "nsm/schools/2001/notices").get(1).query.get("type"));
		assertEquals(1, ((RecyclerView) row(list, 1).findViewById(R.id.rcv_coursewarelist_list)).getAdapter().getItemCount());
	}
}
