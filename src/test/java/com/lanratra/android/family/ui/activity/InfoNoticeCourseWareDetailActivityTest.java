/*
 * Opens a courseware notice's detail screen from a serialized notice and checks that the play
 * button starts a video view of the file on the file server. The title-bar button then opens the
 * courseware history list, which loads courseware notices from the fake API.
 */
package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.lanratra.android.family.response.NsmUsersLastNotice;

import org.junit.Test;

public class InfoNoticeCourseWareDetailActivityTest extends SignedInTest {
	/**
	 * One courseware notice as JSON, used both as the detail screen's input and inside the canned
	 * list answer.
	 */
	private static final String NOTICE = "{\"noticeid\":8005,\"title\":\"王老师  发送的课件\",\"createtime\":1430443200000,"
			+ "\"coursewares\":[{\"coursewareid\":9001,\"warename\":\"认识颜色\",\"warefile\":\"kc9001.mp4\"}]}";

	@Test
	public void playButtonPlaysTheCoursewareVideo() throws Exception {
		signIn("parent");
		Bundle bundle = new Bundle();
		// The screen reads the notice from a Bundle stored under "data", with the notice itself
		// under "notice".
		bundle.putSerializable("notice", new Gson().fromJson(NOTICE, NsmUsersLastNotice.ResultItem.class));
		Intent intent = new Intent(app, InfoNoticeCourseWareDetailActivity.class).putExtra("data", bundle);
		InfoNoticeCourseWareDetailActivity detail = open(InfoNoticeCourseWareDetailActivity.class, intent);
		GridView grid = (GridView) detail.findViewById(R.id.gv_coursewares);
		// Asking the adapter for cell 0 gives a bound view without waiting for the grid's layout.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("认识颜色", text(cell, R.id.tv_cpselected_chaptername));

		cell.findViewById(R.id.img_cpselected_player).performClick();
		Intent play = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The video URL is the file server URL plus "/video/" plus the courseware's file name.
		assertEquals(app.getFileServerURL() + "/video/kc9001.mp4", play.getDataString());
		assertEquals("video/*", play.getType());

		api.put("nsm/users/10001/notices", "{\"result\":0,\"data\":{\"totalcnt\":1,\"notices\":[" + NOTICE + "]}}");
		detail.findViewById(R.id.main_title_bar_right_txt).performClick();
		Intent next = awaitStarted(DiscoverCourseWareHisActivity.class);
		final ListView history = (ListView) open(DiscoverCourseWareHisActivity.class, next).findViewById(R.id.lv_history);
		// The list adapter has two entries beyond the notices, so one notice gives a count of 3
		// and the notice sits at position 1.
		await(() -> history.getAdapter().getCount() == 1 + 2);
		assertEquals("courseware", api.getRequests("nsm/users/10001/notices").get(0).query.get("type"));
		// Each history row shows its notice's coursewares in a nested RecyclerView.
		RecyclerView wares = (RecyclerView) row(history, 1).findViewById(R.id.rcv_coursewarelist_list);
		assertEquals(1, wares.getAdapter().getItemCount());
	}
}
