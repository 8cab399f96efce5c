/*
 * Covers the courseware section as a signed-in parent. The home groups courseware by class, and a
 * special opens its video list. A video's detail plays it, takes praise and collect, and feeds the
 * home's history and play-list popups. A second test removes a collected courseware through
 * selection mode and checks the oid and otype of the cancel request.
 */
package com.ixnonix.actvity.Courseare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CoursewareTest extends SignedInTest {

	@Test
	public void browsesCoursewareByClassPlaysItAndKeepsItsOwnHistory() throws Exception {
		signIn("parent");
		// The media path is answered before play, so the video URL checked below points at a path
		// the server serves.
		api.put("hui/media/k851.mp4", "ftypisom-small-test-courseware");
		KeJianActivity home = open(KeJianActivity.class);
		final LinearLayout groups = (LinearLayout) home.findViewById(R.id.content_view);
		// Three class groups are laid out, one per class. The first holds two specials, and its
		// more button asks for specials with squad 1.
		await(() -> groups.getChildCount() == 3);
		assertEquals("小班", text(groups.getChildAt(0), R.id.txt_category));
		assertEquals("中班", text(groups.getChildAt(1), R.id.txt_category));
		assertEquals("大班", text(groups.getChildAt(2), R.id.txt_category));
		GridView small = (GridView) groups.getChildAt(0).findViewById(R.id.middleList);
		assertEquals(2, small.getCount());
		groups.getChildAt(0).findViewById(R.id.midMore_video).performClick();
		KeJianMoreVideosActivity more = follow(home, KeJianMoreVideosActivity.class);
		awaitCount((GridView) more.findViewById(R.id.AllClassView), 2);
		assertEquals("1", api.getRequests("mkzxapi/special/getSpecialsBySquad").get(0).query.get("squad"));

		shadowOf(small).performItemClick(0);
		KeJianVideoListActivity list = follow(home, KeJianVideoListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.buy_list);
		awaitCount(rows, 2);
		assertEquals("61", api.getRequests("mkzxapi/courseware/getCoursewaresBySpecial").get(0).query.get("sid"));
		shadowOf(rows).populateItems();
		// A delete tap on row 1 comes before the edit tap on row 0, which opens courseware 851.
		rows.getChildAt(1).findViewById(R.id.item_delete).performClick();
		rows.getChildAt(0).findViewById(R.id.ll_bianji_video).performClick();

		KeJIanVideoDetailActivity detail = follow(list, KeJIanVideoDetailActivity.class);
		awaitText(detail.findViewById(R.id.details_goodsName), "认识颜色");
		clickForPopup(detail, R.id.btn_play).findViewById(R.id.lijigengxin).performClick();
		// Play appends type=1 to the media path under the server's base URL.
		assertEquals(api.getUrl() + "hui/media/k851.mp4?type=1", shadowOf((VideoView) detail.findViewById(R.id.videoView)).getVideoPath());
		click(detail, R.id.details_zan);
		assertEquals("851", awaitRequest("mkzxapi/praise/praiseCourseware", 1).query.get("oid"));
		click(detail, R.id.details_shou);
		awaitRequest("mkzxapi/collect/collectCourseware", 1);

		// History's first row is 认识颜色, the one just played, while the play list's first row is
		// 认识形状, so the two popups keep separate lists.
		View history = clickForPopup(home, R.id.imgLishi);
		assertEquals("1、认识颜色", rowTitle((ListView) history.findViewById(R.id.class_historyList)));
		View playList = clickForPopup(home, R.id.imgList);
		assertEquals("1、认识形状", rowTitle((ListView) playList.findViewById(R.id.class_historyList)));
	}

	@Test
	public void collectedCoursewareIsListedAndRemoved() throws Exception {
		signIn("parent");
		KeJianVideoCollectActivity collected = open(KeJianVideoCollectActivity.class);
		ListView list = (ListView) collected.findViewById(R.id.collect_list);
		awaitCount(list, 1);
		click(collected, R.id.tv_right);
		shadowOf(list).populateItems();
		list.getChildAt(0).performClick();
		click(collected, R.id.collect_del);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitRequest("mkzxapi/collect/getCoursewareCollects", 2);
		Map<String, String> query = api.getRequests("mkzxapi/collect/cancelCollects").get(0).query;
		// Courseware collects are cancelled with otype 5, where discounts use 1.
		assertEquals("851 5", query.get("oid") + " " + query.get("otype"));
	}

	private String rowTitle(ListView list) {
		// The rows must be populated before getChildAt(0) returns a view to read the title from.
		shadowOf(list).populateItems();
		return text(list.getChildAt(0), R.id.his_title);
	}
}
