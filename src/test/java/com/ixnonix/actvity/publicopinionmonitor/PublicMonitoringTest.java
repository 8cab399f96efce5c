/*
 * Exercises public opinion monitoring for a school admin. The monitor screen loads posts and
 * comments into two pager pages from one endpoint, told apart by a type query. It highlights
 * keywords in post text, shows server refusals as toasts and pages posts on pull-up. The settings
 * screen adds keywords, deletes them and moves them between two grids, then saves the ids of the
 * upper grid. The page helper builds stub replies whose size decides whether more pages are asked
 * for.
 */
package com.ixnonix.actvity.publicopinionmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

import stubs.servers.ApiServer;

public class PublicMonitoringTest extends SignedInTest {

	/** A page of posts: count items, ids from first. */
	private String page(int first, int count) {
		StringBuilder posts = new StringBuilder();
		for (int i = first; i < first + count; i++) {
			// Each post gets its own id, name and text, so page(11, 3) yields posts 11, 12 and 13.
			posts.append(i > first ? "," : "").append("{\"topicid\":" + i + ",\"displayname\":\"家长" + i + "\",\"createtime\":1420084800000,\"contents\":\"帖子" + i + "\"}");
		}
		// The reply uses the success shape the screens expect: result 0 and an empty validwords
		// list.
		return "{\"result\":0,\"description\":\"ok\",\"data\":{\"consensus\":[" + posts + "],\"validwords\":[]}}";
	}

	@Test
	public void showsThePostsAndCommentsWithTheirKeywords() throws Exception {
		signIn("schadmin");
		PublicMonitoringActivity screen = open(PublicMonitoringActivity.class);
		AbsListView posts = (AbsListView) screen.mOViews.get(0).findViewById(R.id.list);
		AbsListView comments = (AbsListView) screen.mOViews.get(1).findViewById(R.id.list);
		awaitCount(posts, 2);
		awaitCount(comments, 2);
		TextView content = (TextView) posts.getChildAt(0).findViewById(R.id.tv_mcontent);
		assertEquals("今天午饭的食品很新鲜", content.getText().toString());
		// Exactly one coloured span must exist, and it must cover just the keyword inside the post
		// text.
		ForegroundColorSpan[] marks = ((Spanned) content.getText()).getSpans(0, content.length(), ForegroundColorSpan.class);
		assertEquals(1, marks.length);
		assertEquals("食品", content.getText().subSequence(((Spanned) content.getText()).getSpanStart(marks[0]), ((Spanned) content.getText()).getSpanEnd(marks[0])).toString());
		assertEquals("李老师", text(comments.getChildAt(1), R.id.tv_mname));
		Set<String> types = new HashSet<String>();
		// Both pager pages call the same opinions path, so the set of type values proves that one
		// request each was made for topic and for comment.
		for (ApiServer.Request request : api.getRequests("consensus/users/10001/opinions")) {
			types.add(request.query.get("type"));
		}
		assertEquals(new HashSet<String>(Arrays.asList("topic", "comment")), types);
		// The right title button moves the pager to the comment page.
		screen.findViewById(R.id.tv_btnright).performClick();
		assertEquals(1, screen.mPager.getCurrentItem());
	}

	@Test
	public void showsTheServersRefusal() throws Exception {
		signIn("schadmin");
		api.put("consensus/users/10001/opinions", "{\"result\":1,\"description\":\"无权查看舆情\"}");
		final PublicMonitoringActivity screen = open(PublicMonitoringActivity.class);
		// Both typed requests get the refusal; waiting on the count and the toast together keeps
		// the empty-list check from running before both replies are handled.
		await(() -> api.getRequests("consensus/users/10001/opinions").size() == 2 && "无权查看舆情".equals(toast()));
		assertEquals(0, ((AbsListView) screen.mOViews.get(0).findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void loadsMorePostsUntilTheLastPage() throws Exception {
		signIn("schadmin");
		api.put("consensus/users/10001/opinions", page(1, 10));
		PublicMonitoringActivity screen = open(PublicMonitoringActivity.class);
		AbsListView posts = (AbsListView) screen.mOViews.get(0).findViewById(R.id.list);
		awaitCount(posts, 10);
		// Waiting for the comment page as well makes requests 0 and 1 the first loads, so the
		// pull-up below is request 2.
		awaitCount((AbsListView) screen.mOViews.get(1).findViewById(R.id.list), 10);
		api.put("consensus/users/10001/opinions", page(11, 3));
		// The ten-post first page is full, so dragging up asks for page 1. Its three-post reply is
		// short, so the second drag must send nothing and the count stays at three.
		drag(screen.mOViews.get(0).findViewById(R.id.pull_refresh_view), 600, 100);
		awaitCount(posts, 13);
		assertEquals("1", api.getRequests("consensus/users/10001/opinions").get(2).query.get("pagenum"));
		drag(screen.mOViews.get(0).findViewById(R.id.pull_refresh_view), 600, 100);
		assertEquals(3, api.getRequests("consensus/users/10001/opinions").size());
	}

	@Test
	public void addsDeletesMovesAndSavesKeywords() throws Exception {
		signIn("schadmin");
		final PublicMonitoringSetActivity screen = open(PublicMonitoringSetActivity.class);
		AbsListView up = (AbsListView) screen.findViewById(R.id.upGridView);
		AbsListView down = (AbsListView) screen.findViewById(R.id.downrGridView);
		awaitCount(up, 2);
		awaitCount(down, 1);
		assertEquals("食品", text(up.getChildAt(0), R.id.text_item));
		assertEquals("收费", text(down.getChildAt(0), R.id.text_item));

		screen.findViewById(R.id.uv_addmonitor).performClick();
		View add = popup();
		((EditText) add.findViewById(R.id.et_addmon)).setText("卫生");
		// Confirming posts the keyword to the school's keyword path and appends it to the lower
		// grid.
		add.findViewById(R.id.tv_sure).performClick();
		awaitCount(down, 2);
		assertEquals("卫生", text(down.getChildAt(1), R.id.text_item));
		assertEquals("卫生", new JSONObject(api.getRequests("consensus/schools/2001/users/10001/keyword").get(0).body).getString("keyword"));

		// Long-pressing the first upper keyword opens a confirm popup; confirming sends DELETE for
		// its id, 8001, and the next keyword moves up to position 0.
		up.getOnItemLongClickListener().onItemLongClick(up, up.getChildAt(0), 0, 0);
		popup().findViewById(R.id.tv_sure).performClick();
		awaitCount(up, 1);
		assertEquals("DELETE", api.getRequests("consensus/keywords/8001").get(0).method);
		assertEquals("安全", text(up.getChildAt(0), R.id.text_item));

		// Tapping a lower keyword moves it to the end of the upper grid.
		down.performItemClick(down.getChildAt(1), 1, 1);
		awaitCount(up, 2);
		assertEquals("卫生", text(up.getChildAt(1), R.id.text_item));

		screen.findViewById(R.id.tv_right).performClick();
		await(() -> !api.getRequests("consensus/users/10001/validkeywords").isEmpty());
		// Saving sends the upper grid's ids in order, and the deleted 8001 must be absent.
		assertEquals("[8002,8004]", new JSONObject(api.getRequests("consensus/users/10001/validkeywords").get(0).body).getJSONArray("keywords").toString());
		await(screen::isFinishing);
		awaitStarted(PublicMonitoringActivity.class);
	}

	@Test
	public void refusesAnEmptyKeywordAndSavingNone() throws Exception {
		signIn("schadmin");
		api.put("consensus/users/10001/keywords", "{\"result\":0,\"description\":\"ok\",\"data\":{\"validwords\":[],\"invalidwords\":[]}}");
		final PublicMonitoringSetActivity screen = open(PublicMonitoringSetActivity.class);
		// With both word lists empty the upper layout is hidden, which marks the load as done
		// before the add button is used.
		await(() -> screen.findViewById(R.id.ll_uplay).getVisibility() == View.GONE);
		screen.findViewById(R.id.uv_addmonitor).performClick();
		View add = popup();
		((EditText) add.findViewById(R.id.et_addmon)).setText("   ");
		add.findViewById(R.id.tv_sure).performClick();
		assertEquals("请输入关键字！", toast());
		// A blank keyword is refused and the popup stays open for another try.
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		screen.findViewById(R.id.tv_right).performClick();
		assertEquals("请添加关键字！", toast());
		// Neither adding nor saving may reach the server.
		assertTrue(api.getRequests("consensus/schools/2001/users/10001/keyword").isEmpty());
		assertTrue(api.getRequests("consensus/users/10001/validkeywords").isEmpty());
	}
}
