/*
 * Tests sending a courseware notice. The second announcement button opens the posting screen,
 * where one of today's coursewares is ticked. Another is found on the search screen and returned
 * as its result, and the posted notice carries both courseware ids in order, with the group as
 * receiver.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;

public class InfoSendAnnounCoursewarePostingActivityTest extends SignedInTest {

	@Test
	public void teacherSendsATickedAndASearchedCourseware() throws Exception {
		signIn("teacher");
		InfoSendAnnouncementActivity announce = open(InfoSendAnnouncementActivity.class);
		GridView buttons = (GridView) announce.findViewById(R.id.gv_sendannoun_btn);
		// Position 1 is the courseware button, and its view is built from the adapter so the click
		// has a real view.
		buttons.performItemClick(buttons.getAdapter().getView(1, null, buttons), 1, 1);
		Intent next = awaitStarted(InfoSendAnnounCoursewarePostingActivity.class);
		final InfoSendAnnounCoursewarePostingActivity posting = open(InfoSendAnnounCoursewarePostingActivity.class, next);
		final ListView today = (ListView) posting.findViewById(R.id.xlv_coursewarepost_announ);
		// Two coursewares plus the list's two extra rows, so row 1 is the first courseware.
		await(() -> today.getAdapter().getCount() == 2 + 2);
		today.performItemClick(row(today, 1), 1, 1);

		// Focusing the search box, not clicking it, is what starts the search screen for a result.
		posting.findViewById(R.id.et_coursewarepost_search).requestFocus();
		Intent searching = shadowOf(posting).getNextStartedActivityForResult().intent;
		InfoSendAnnounCoursewareSearchActivity search = open(InfoSendAnnounCoursewareSearchActivity.class, searching);
		EditText keyword = (EditText) search.findViewById(R.id.et_coursewaresearch_search);
		keyword.setText("小星星");
		// The send action from the keyboard runs the search with the typed word.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
		final ListView found = (ListView) search.findViewById(R.id.xlv_coursewaresearch_announ);
		await(() -> found.getAdapter().getCount() == 1 + 2);
		assertEquals("小星星", api.getRequests("nsm/schools/2001/rccoursewares/search").get(0).query.get("search"));
		found.performItemClick(row(found, 1), 1, 1);
		search.findViewById(R.id.bt_coursewaresearch_determine).performClick();
		shadowOf(posting).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

		posting.findViewById(R.id.main_title_bar_right_txt).performClick();
		await(() -> !requests("POST", "nsm/schools/2001/notices").isEmpty());
		JsonObject sent = new JsonParser().parse(requests("POST", "nsm/schools/2001/notices").get(0).body).getAsJsonObject();
		assertEquals("courseware", sent.get("noticetype").getAsString());
		assertEquals(3001, sent.get("recvgroupid").getAsLong());
		// The ticked courseware comes first and the searched one second.
		assertEquals("[{\"coursewareid\":8201},{\"coursewareid\":8203}]", sent.get("coursewares").toString());
		awaitToast("发送成功");
	}
}
