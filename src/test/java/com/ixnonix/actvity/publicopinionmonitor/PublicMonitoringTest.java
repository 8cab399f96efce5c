package com.ixnonix.actvity.publicopinionmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.actvity.personalset.SignedInTest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.ApiServer;

public class PublicMonitoringTest extends SignedInTest {

	private void awaitCount(final AbsListView list, final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		});
		shadowOf(list).populateItems();
	}

	private String text(View row) {
		return ((TextView) row.findViewById(R.id.text_item)).getText().toString();
	}

	/** A page of posts: count items, ids from first. */
	private String page(int first, int count) {
		StringBuilder posts = new StringBuilder();
		for (int i = first; i < first + count; i++) {
			posts.append(i > first ? "," : "").append("{\"topicid\":" + i + ",\"displayname\":\"家长" + i + "\",\"createtime\":1420084800000,\"contents\":\"帖子" + i + "\"}");
		}
		return "{\"result\":0,\"description\":\"ok\",\"data\":{\"consensus\":[" + posts + "],\"validwords\":[]}}";
	}

	/** A pull up on the pull view, as the finger does it. */
	private void pullUp(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 600, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	@Test
	public void showsThePostsAndCommentsWithTheirKeywords() throws Exception {
		signIn("schadmin");
		PublicMonitoringActivity screen = Robolectric.buildActivity(PublicMonitoringActivity.class).setup().get();
		AbsListView posts = (AbsListView) screen.mOViews.get(0).findViewById(R.id.list);
		AbsListView comments = (AbsListView) screen.mOViews.get(1).findViewById(R.id.list);
		awaitCount(posts, 2);
		awaitCount(comments, 2);
		TextView content = (TextView) posts.getChildAt(0).findViewById(R.id.tv_mcontent);
		assertEquals("今天午饭的食品很新鲜", content.getText().toString());
		ForegroundColorSpan[] marks = ((Spanned) content.getText()).getSpans(0, content.length(), ForegroundColorSpan.class);
		assertEquals(1, marks.length);
		assertEquals("食品", content.getText().subSequence(((Spanned) content.getText()).getSpanStart(marks[0]), ((Spanned) content.getText()).getSpanEnd(marks[0])).toString());
		assertEquals("李老师", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_mname)).getText().toString());
		Set<String> types = new HashSet<String>();
		for (ApiServer.Request request : api.getRequests("consensus/users/10001/opinions")) {
			types.add(request.query.get("type"));
		}
		assertEquals(new HashSet<String>(Arrays.asList("topic", "comment")), types);
		screen.findViewById(R.id.tv_btnright).performClick();
		assertEquals(1, screen.mPager.getCurrentItem());
	}

	@Test
	public void showsTheServersRefusal() throws Exception {
		signIn("schadmin");
		api.put("consensus/users/10001/opinions", "{\"result\":1,\"description\":\"无权查看舆情\"}");
		final PublicMonitoringActivity screen = Robolectric.buildActivity(PublicMonitoringActivity.class).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return api.getRequests("consensus/users/10001/opinions").size() == 2 && "无权查看舆情".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(0, ((AbsListView) screen.mOViews.get(0).findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void loadsMorePostsUntilTheLastPage() throws Exception {
		signIn("schadmin");
		api.put("consensus/users/10001/opinions", page(1, 10));
		PublicMonitoringActivity screen = Robolectric.buildActivity(PublicMonitoringActivity.class).setup().get();
		AbsListView posts = (AbsListView) screen.mOViews.get(0).findViewById(R.id.list);
		awaitCount(posts, 10);
		awaitCount((AbsListView) screen.mOViews.get(1).findViewById(R.id.list), 10);
		api.put("consensus/users/10001/opinions", page(11, 3));
		pullUp(screen.mOViews.get(0).findViewById(R.id.pull_refresh_view));
		awaitCount(posts, 13);
		assertEquals("1", api.getRequests("consensus/users/10001/opinions").get(2).query.get("pagenum"));
		pullUp(screen.mOViews.get(0).findViewById(R.id.pull_refresh_view));
		assertEquals(3, api.getRequests("consensus/users/10001/opinions").size());
	}

	@Test
	public void addsDeletesMovesAndSavesKeywords() throws Exception {
		signIn("schadmin");
		final PublicMonitoringSetActivity screen = Robolectric.buildActivity(PublicMonitoringSetActivity.class).setup().get();
		AbsListView up = (AbsListView) screen.findViewById(R.id.upGridView);
		AbsListView down = (AbsListView) screen.findViewById(R.id.downrGridView);
		awaitCount(up, 2);
		awaitCount(down, 1);
		assertEquals("食品", text(up.getChildAt(0)));
		assertEquals("收费", text(down.getChildAt(0)));

		screen.findViewById(R.id.uv_addmonitor).performClick();
		View add = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) add.findViewById(R.id.et_addmon)).setText("卫生");
		add.findViewById(R.id.tv_sure).performClick();
		awaitCount(down, 2);
		assertEquals("卫生", text(down.getChildAt(1)));
		assertEquals("卫生", new JSONObject(api.getRequests("consensus/schools/2001/users/10001/keyword").get(0).body).getString("keyword"));

		up.getOnItemLongClickListener().onItemLongClick(up, up.getChildAt(0), 0, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sure).performClick();
		awaitCount(up, 1);
		assertEquals("DELETE", api.getRequests("consensus/keywords/8001").get(0).method);
		assertEquals("安全", text(up.getChildAt(0)));

		down.performItemClick(down.getChildAt(1), 1, 1);
		awaitCount(up, 2);
		assertEquals("卫生", text(up.getChildAt(1)));

		screen.findViewById(R.id.tv_right).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !api.getRequests("consensus/users/10001/validkeywords").isEmpty();
			}
		});
		assertEquals("[8002,8004]", new JSONObject(api.getRequests("consensus/users/10001/validkeywords").get(0).body).getJSONArray("keywords").toString());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		assertEquals(PublicMonitoringActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void refusesAnEmptyKeywordAndSavingNone() throws Exception {
		signIn("schadmin");
		api.put("consensus/users/10001/keywords", "{\"result\":0,\"description\":\"ok\",\"data\":{\"validwords\":[],\"invalidwords\":[]}}");
		final PublicMonitoringSetActivity screen = Robolectric.buildActivity(PublicMonitoringSetActivity.class).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.findViewById(R.id.ll_uplay).getVisibility() == View.GONE;
			}
		});
		screen.findViewById(R.id.uv_addmonitor).performClick();
		View add = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) add.findViewById(R.id.et_addmon)).setText("   ");
		add.findViewById(R.id.tv_sure).performClick();
		assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		screen.findViewById(R.id.tv_right).performClick();
		assertEquals("请添加关键字！", ShadowToast.getTextOfLatestToast());
		assertTrue(api.getRequests("consensus/schools/2001/users/10001/keyword").isEmpty());
		assertTrue(api.getRequests("consensus/users/10001/validkeywords").isEmpty());
	}
}
