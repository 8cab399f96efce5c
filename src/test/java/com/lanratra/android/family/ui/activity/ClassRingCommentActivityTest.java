/*
 * Exercises the class-feed comment screen against the fake API from RingTest. The screen is
 * reached by clicking the comment count on the feed's second row, topic 6001. Sending a comment
 * and giving a flower both update the screen, and the feed shows the new counts when the screen
 * closes. The tests also cover an empty comment refused locally, a server refusal, giving and
 * taking back a flower on the feed row, and a first comment on a topic with no comments.
 */
package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.ring.RingTest;
import com.lanratra.android.family.persist.CommentItem;

import org.junit.Test;

public class ClassRingCommentActivityTest extends RingTest {

	/** Opens the comment screen of the class feed's second topic (6001), as its comment count does. */
	private ClassRingCommentActivity openComments(GroupActivity2 group) throws Exception {
		// Row 1 is the second topic. shownRow takes the row as it is currently laid out, so the
		// click reaches a real view.
		ListView feed = (ListView) group.findViewById(R.id.xlv_grouppublic);
		shownRow(feed, 1).findViewById(R.id.tv_commentscount_public).performClick();
		final ClassRingCommentActivity comment = follow(group, ClassRingCommentActivity.class);
		// Flower count, commenter names and the comment list load separately, so all three must be
		// filled before the screen is treated as ready.
		await(() -> text(comment, R.id.tv_greatcout_public).length() > 0 && text(comment, R.id.tv_comment_names).length() > 0
				&& ((ListView) comment.findViewById(R.id.lv_comment_comment)).getCount() > 0);
		return comment;
	}

	@Test
	public void commentsAndGivesAFlowerAndTheFeedFollows() throws Exception {
		signIn("parent");
		GroupActivity2 group = openFeed();
		final ClassRingCommentActivity comment = openComments(group);
		assertEquals("今天小朋友去公园春游", text(comment, R.id.expandable_text));
		assertEquals("张妈妈 ", text(comment, R.id.tv_comment_names));
		final ListView comments = (ListView) comment.findViewById(R.id.lv_comment_comment);
		assertEquals("孩子们玩得真开心", ((CommentItem) comments.getItemAtPosition(0)).getContents());

		// The comment is sent first and the flower clicked at once after it, so both requests are
		// in flight together and one await covers them.
		type(comment, R.id.et_comment_send, "谢谢老师");
		comment.findViewById(R.id.img_comment_send).performClick();
		comment.findViewById(R.id.tv_greatcout_public).performClick();
		await(() -> comments.getCount() == 2 && "2".equals(text(comment, R.id.tv_greatcout_public)));
		assertEquals("谢谢老师", ((CommentItem) comments.getItemAtPosition(1)).getContents());
		assertEquals("2", text(comment, R.id.tv_commentscount_public));
		assertEquals("张妈妈 王建国 ", text(comment, R.id.tv_comment_names));
		// Index 1 is taken because loading the screen already made the first request on this path,
		// so the posted comment is the second.
		assertEquals("{\"contents\":\"谢谢老师\"}", api.getRequests("coc/topics/6001/comments").get(1).body);
		// As with the comments, the first request on the flowers path came while the screen
		// loaded, so the flower POST is second.
		assertEquals("POST", api.getRequests("coc/topics/6001/flowers").get(1).method);

		comment.findViewById(R.id.main_title_bar_left_txt).performClick();
		// Idling lets the feed handle the closed screen and rebind its row before the counts are
		// read.
		idle();
		ListView feed = (ListView) group.findViewById(R.id.xlv_grouppublic);
		assertEquals("2", text(shownRow(feed, 1), R.id.tv_greatcout_public));
		assertEquals("2", text(shownRow(feed, 1), R.id.tv_commentscount_public));
	}

	/**
	 * Opening the screen makes one comments request. The empty send makes none, so the failed send
	 * is the second of the two counted at the end.
	 */
	@Test
	public void refusesAnEmptyCommentAndShowsTheServersRefusal() throws Exception {
		signIn("parent");
		ClassRingCommentActivity comment = openComments(openFeed());
		comment.findViewById(R.id.img_comment_send).performClick();
		// The empty text is refused on the device with a toast and no request.
		assertEquals("输入内容为空, 请检查后再发送. ", toast());

		// The canned 403 answer's description is appended to the failure toast, as the next
		// assertion shows.
		api.put("coc/topics/6001/comments", "{\"result\":403,\"description\":\"评论已关闭\"}");
		type(comment, R.id.et_comment_send, "谢谢老师");
		comment.findViewById(R.id.img_comment_send).performClick();
		await(() -> toast().startsWith("评论发送失败"));
		assertEquals("评论发送失败:评论已关闭", toast());
		// The refused comment is not added, so the list keeps its single loaded comment.
		assertEquals(1, ((ListView) comment.findViewById(R.id.lv_comment_comment)).getCount());
		assertEquals(2, api.getRequests("coc/topics/6001/comments").size());
	}

	@Test
	public void aFlowerOnAFeedRowIsGivenAndTakenBack() throws Exception {
		signIn("parent");
		GroupActivity2 group = openFeed();
		final ListView feed = (ListView) group.findViewById(R.id.xlv_grouppublic);
		shownRow(feed, 1).findViewById(R.id.tv_greatcout_public).performClick();
		await(() -> "2".equals(text(shownRow(feed, 1), R.id.tv_greatcout_public)));
		shownRow(feed, 1).findViewById(R.id.tv_greatcout_public).performClick();
		await(() -> "1".equals(text(shownRow(feed, 1), R.id.tv_greatcout_public)));
		// Only the DELETE reaches this per-flower path, so it is the first request there.
		assertEquals("DELETE", api.getRequests("coc/topics/6001/flowers/9002").get(0).method);
	}

	@Test
	public void theFirstCommentOnATopicWithoutCommentsIsShown() throws Exception {
		signIn("parent");
		// One canned answer serves this path for both the load and the later POST. Its data holds
		// no comment list, so the screen opens with none.
		api.put("coc/topics/6001/comments", "{\"result\":0,\"description\":\"操作成功\",\"data\":{\"commentid\":8002}}");
		GroupActivity2 group = openFeed();
		shownRow((ListView) group.findViewById(R.id.xlv_grouppublic), 1).findViewById(R.id.tv_commentscount_public).performClick();
		ClassRingCommentActivity comment = follow(group, ClassRingCommentActivity.class);
		// With no comments, the ready check in openComments would never pass, so the test waits
		// for the load request and lets the looper settle instead.
		awaitRequest("coc/topics/6001/comments", 1);
		idle();

		type(comment, R.id.et_comment_send, "谢谢老师");
		comment.findViewById(R.id.img_comment_send).performClick();
		final ListView comments = (ListView) comment.findViewById(R.id.lv_comment_comment);
		// From zero comments the sent one becomes the list's only item, at position 0.
		await(() -> comments.getCount() == 1);
		assertEquals("谢谢老师", ((CommentItem) comments.getItemAtPosition(0)).getContents());
	}
}
