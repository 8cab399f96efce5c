/*
 * Robolectric tests of a teacher's lesson plan screens for one school. The list screen holds two
 * fragments: teaching plans and the teacher's own lesson plans. The tests drill from a teaching
 * plan, or from a textbook search by book and chapter, down to a lesson plan's detail. There they
 * fork the plan into the teacher's own plans, post comments, and give or take back flowers. Each
 * step waits for the nth request to the stub API at a path under SCHOOL, then checks the query or
 * body sent and the texts shown.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;

public class InformLessonPlanListActivityTest extends SignedInTest {
	/**
	 * Path prefix shared by every endpoint these screens call.
	 */
	private static final String SCHOOL = "nsm/schools/2001/";

	/**
	 * Both tab lists load on start; waiting for both requests ensures either fragment's list is
	 * filled.
	 */
	private InformLessonPlanListActivity open() throws Exception {
		signIn("teacher");
		InformLessonPlanListActivity screen = open(InformLessonPlanListActivity.class);
		awaitRequest(SCHOOL + "teachplans", 1);
		awaitRequest(SCHOOL + "mylessonplans", 1);
		return screen;
	}

	/**
	 * All the lesson plan list screens use the same container id, so one lookup serves them all.
	 */
	private static ListView list(android.app.Activity screen) {
		return (ListView) screen.findViewById(R.id.layout_lv_container);
	}

	/** A row that showed a flowered plan, bound again for a plan without the user's flower, shows the plain flower. */
	private static void assertARecycledRowDropsTheFlower(ListView list, int flowered, int plain) {
		// The flowered row's view is passed back as convertView for the plain row, so the adapter
		// must reset the icon rather than keep the filled flower.
		View row = list.getAdapter().getView(plain, list.getAdapter().getView(flowered, null, list), list);
		// getCreatedFromResId gives the resource the ImageView's current drawable came from.
		assertEquals(R.drawable.icon_group_flower_normal, shadowOf(((ImageView) row.findViewById(R.id.id_iv_flower)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void opensATeachingPlansLessonPlanAndAddsItToMine() throws Exception {
		InformLessonPlanListActivity screen = open();
		assertEquals("4001", api.getRequests(SCHOOL + "teachplans").get(0).query.get("classid"));
		// Fragment 0 is the teaching plans tab.
		ListView plans = (ListView) screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.layout_lv_teachplan_container);
		String shown = texts(plans);
		assertTrue(shown, shown.startsWith("第三章 春天的颜色|03月05日 ") && shown.contains(" 美术|第二章 小星星|"));

		// The sample reply's list is closed by "}]}}"; replacing that adds plan 8003 with
		// hasmyflower true, making row 1 flowered and row 0 plain.
		api.put(SCHOOL + "rclessonplans/teachplan", sample(SCHOOL + "rclessonplans/teachplan").replace("}]}}",
				"},{\"lessonplanid\":8003,\"lessonplantype\":\"rc\",\"chapter\":\"春天的颜色(三)\",\"authorname\":\"周老师\",\"flowerscnt\":1,\"commentscnt\":0,\"hasmyflower\":true}]}}"));
		plans.performItemClick(plans.getChildAt(0), 0, 0);
		InformLessonPlanByTeachPlanActivity byplan = follow(screen, InformLessonPlanByTeachPlanActivity.class);
		awaitRequest(SCHOOL + "rclessonplans/teachplan", 1);
		assertEquals("7001", api.getRequests(SCHOOL + "rclessonplans/teachplan").get(0).query.get("teachplanid"));
		assertEquals("第三章 春天的颜色", text(byplan, R.id.label_tv_title));
		// Each row shows the chapter, the author, the flower count and the comment count.
		assertEquals("春天的颜色(一)|作者: 陈老师|3|1|春天的颜色(三)|作者: 周老师|1|0|", texts(list(byplan)));
		assertARecycledRowDropsTheFlower(list(byplan), 1, 0);

		list(byplan).performItemClick(list(byplan).getChildAt(0), 0, 0);
		InformLessonPlanDetailActivity detail = follow(byplan, InformLessonPlanDetailActivity.class);
		awaitRequest(SCHOOL + "rclessonplans/8001", 1);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("春天的颜色(一)|科目：美术|作者：陈老师|认识红黄蓝三原色, 画一幅春天的画。|3|"));
		int before = api.getRequests(SCHOOL + "mylessonplans").size();
		detail.findViewById(R.id.id_tv_action_fork).performClick();
		awaitRequest(SCHOOL + "mylessonplans", before + 1);
		// A fork sends the teaching plan id, the lesson plan's id and its type, with opertype
		// "fork".
		assertEquals("{\"teachplanid\":7001,\"rclessonplanid\":8001,\"rclessonplantype\":\"rc\",\"opertype\":\"fork\"}",
				last(SCHOOL + "mylessonplans").body);
		assertEquals("加入成功", toast());
		// After a successful fork the button is disabled, so the same plan cannot be added twice.
		assertTrue(!detail.findViewById(R.id.id_tv_action_fork).isEnabled());
	}

	@Test
	public void searchesByBookAndChapterAndComments() throws Exception {
		InformLessonPlanListActivity screen = open();
		screen.findViewById(R.id.main_title_bar_right_txt).performClick();
		InformLessonPlanSearch1Activity books = follow(screen, InformLessonPlanSearch1Activity.class);
		awaitRequest(SCHOOL + "textbooks", 1);
		assertEquals("幼儿美术(上)|幼儿音乐(上)|", texts(list(books)));

		list(books).performItemClick(list(books).getChildAt(0), 0, 0);
		InformLessonPlanSearch2Activity chapters = follow(books, InformLessonPlanSearch2Activity.class);
		awaitRequest(SCHOOL + "bookchapters", 1);
		// The first textbook row is book 6001, and its id is sent as bookid.
		assertEquals("6001", api.getRequests(SCHOOL + "bookchapters").get(0).query.get("bookid"));
		assertEquals("第三章 春天的颜色|2|第四章 夏天的雨|0|", texts(list(chapters)));

		list(chapters).performItemClick(list(chapters).getChildAt(0), 0, 0);
		InformLessonPlanByChapterActivity bychapter = follow(chapters, InformLessonPlanByChapterActivity.class);
		awaitRequest(SCHOOL + "rclessonplans", 1);
		// Chapter row 0 is 6101, which the by-chapter list sends as chapterid.
		assertEquals("6101", api.getRequests(SCHOOL + "rclessonplans").get(0).query.get("chapterid"));
		assertEquals("春天的颜色(一)|作者: 陈老师|3|1|春天的颜色(二)|作者: 周老师|0|0|", texts(list(bychapter)));
		assertARecycledRowDropsTheFlower(list(bychapter), 1, 0);

		list(bychapter).performItemClick(list(bychapter).getChildAt(0), 0, 0);
		InformLessonPlanDetailActivity detail = follow(bychapter, InformLessonPlanDetailActivity.class);
		awaitRequest(SCHOOL + "rclessonplans/8001", 1);
		// Reached by book and chapter, the detail hides the fork action.
		assertEquals(View.GONE, detail.findViewById(R.id.id_tv_action_fork).getVisibility());
		detail.findViewById(R.id.id_tv_action_comment).performClick();
		// The comment action starts an intent, which the test captures and opens itself.
		Intent intent = nextStarted(detail);
		InformLessonPlanCommentActivity comments = open(InformLessonPlanCommentActivity.class, intent);
		String path = SCHOOL + "lessonplans/8001/comments";
		awaitRequest(path, 1);
		assertTrue(texts(list(comments)).startsWith("周老师|"));

		comments.findViewById(R.id.id_iv_action_post).performClick();
		// Posting an empty comment shows this toast; the later awaitRequest(path, 2) shows that
		// only the typed comment sends a second request.
		assertEquals("输入内容为空, 请检查后再发送. ", toast());
		type(comments, R.id.id_et_post_content, "谢谢分享");
		comments.findViewById(R.id.id_iv_action_post).performClick();
		awaitRequest(path, 2);
		// The comment body holds only the contents field.
		assertEquals("{\"contents\":\"谢谢分享\"}", api.getRequests(path).get(1).body);
		// The new comment is listed first, followed by the existing 周老师 comment.
		assertTrue(texts(list(comments)).startsWith("王建国|"));
		assertTrue(texts(list(comments)).contains("|谢谢分享|周老师|"));
	}

	@Test
	public void showsMyLessonPlanAndGivesItAFlower() throws Exception {
		InformLessonPlanListActivity screen = open();
		// Fragment 1 is the teacher's own lesson plans tab.
		ListView mine = (ListView) screen.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.layout_lv_lessonplan_container);
		String shown = texts(mine);
		assertTrue(shown, shown.startsWith("第一章 认识颜色|03月04日 ") && shown.endsWith(" 美术|"));

		mine.performItemClick(mine.getChildAt(0), 0, 0);
		InformMyLessonPlanDetailActivity detail = follow(screen, InformMyLessonPlanDetailActivity.class);
		awaitRequest(SCHOOL + "mylessonplans/8101", 1);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("第一章 认识颜色|科目：美术|作者：李老师|用彩笔认识颜色。|2|"));
		// The stubbed detail now answers with 3 flowers and hasmyflower true, which is what the
		// reload after the flower shows.
		api.put(SCHOOL + "mylessonplans/8101", "{\"result\":0,\"data\":{\"lessonplanid\":8101,\"chapter\":\"第一章 认识颜色\",\"flowerscnt\":3,\"hasmyflower\":true}}");
		detail.findViewById(R.id.id_iv_action_flower).performClick();
		// Giving a flower makes the detail load again, so this is the second request.
		awaitRequest(SCHOOL + "mylessonplans/8101", 2);
		// A plan without the user's flower gets its flower added with POST.
		assertEquals("POST", api.getRequests(SCHOOL + "lessonplans/8101/flowers").get(0).method);
		assertEquals("3", text(detail, R.id.id_tv_action_flower));
	}

	@Test
	public void takesBackAFlowerAndShowsTheRefusal() throws Exception {
		signIn("teacher");
		// With hasmyflower already true, tapping the flower takes it back.
		api.put(SCHOOL + "rclessonplans/8001", "{\"result\":0,\"data\":{\"lessonplanid\":8001,\"chapter\":\"春天的颜色(一)\",\"flowerscnt\":4,\"hasmyflower\":true}}");
		// The flowers endpoint refuses with result 3, and its description becomes the toast.
		api.put(SCHOOL + "lessonplans/8001/flowers", "{\"result\":3,\"description\":\"教案已归档\"}");
		// Opened directly with the ITEMID and ITEMTYPE extras instead of from a list.
		Intent intent = new Intent(app, InformLessonPlanDetailActivity.class).putExtra("ITEMID", 8001L).putExtra("ITEMTYPE", "rc");
		InformLessonPlanDetailActivity detail = open(InformLessonPlanDetailActivity.class, intent);
		awaitRequest(SCHOOL + "rclessonplans/8001", 1);
		detail.findViewById(R.id.id_tv_action_flower).performClick();
		awaitRequest(SCHOOL + "lessonplans/8001/flowers", 1);
		assertEquals("DELETE", last(SCHOOL + "lessonplans/8001/flowers").method);
		assertEquals("教案已归档", toast());
		assertEquals("4", text(detail, R.id.id_tv_action_flower));
		// After the refusal the count stays 4 and the detail is not loaded again.
		assertEquals(1, api.getRequests(SCHOOL + "rclessonplans/8001").size());
	}
}
