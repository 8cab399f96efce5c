/*
 * Walks the discount, groupon, play and baby-show sections as a signed-in parent, one scenario per
 * test. Each test drives the screens through clicks and typed text, then checks both what they
 * show and the query each request to the api server carried. Several screens read static fields
 * rather than intent extras, so a test sets those statics before open, as the screen that launches
 * them would. Answers put on api before a screen loads replace the ones it would otherwise get.
 * That is how the single-row lists and the failure reply are produced.
 */
package com.ixnonix.actvity.CheapBuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.servers.ApiServer;

public class CheapBuyTest extends SignedInTest {

	/** the drawable resource of the view's background, or 0 */
	private static int background(Activity screen, int id) {
		View view = screen.findViewById(id);
		// Robolectric records the resource a drawable was inflated from, so comparing that id
		// tells the plain and marked collect and praise icons apart. A view with no background
		// yields 0, which matches no drawable id.
		return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsADiscountWithPraiseCollectCommentsAndRecommendations() throws Exception {
		signIn("parent");
		// as the discount list opens a row
		BuyDetailsActivity.FLAG_DETAILS = 10;
		// The id 301 selects the discount whose detail, comment list and publish calls all carry
		// it below, as uid-scoped id or as oid.
		BuyDetailsActivity details = open(BuyDetailsActivity.class, new Intent().putExtra("id", "301").putExtra("postion", "0"));
		awaitText(details.findViewById(R.id.details_goodsName), "儿童绘本套装");
		assertEquals("10001", api.getRequests("mkzxapi/discount/getDiscountDetail").get(0).query.get("uid"));
		// The count text comes from the detail answer's 3 comments, while only two comment rows
		// are inlined here; all three appear later on the more-comments screen.
		assertEquals("3条", text(details, R.id.details_num_comment));
		LinearLayout comments = (LinearLayout) details.findViewById(R.id.ll_comment);
		assertEquals(2, comments.getChildCount());
		assertEquals("孩子很喜欢", text(comments.getChildAt(0), R.id.dts_comment_text));
		GridView related = (GridView) details.findViewById(R.id.gv_detailsRecommend);
		assertEquals(2, related.getCount());

		// Collect is a toggle: the first click sends one request and shows img_shou1, the second
		// sends another and goes back to img_shou. That is why the request count is awaited before
		// each background check.
		click(details, R.id.details_shou);
		awaitRequest("mkzxapi/collect/collectDiscount", 1);
		await(() -> background(details, R.id.details_shou) == R.drawable.img_shou1);
		click(details, R.id.details_shou);
		awaitRequest("mkzxapi/collect/collectDiscount", 2);
		await(() -> background(details, R.id.details_shou) == R.drawable.img_shou);

		// With the box empty no request is made and the toast is read at once. After typing, the
		// publish goes out and the detail is fetched again, which is getDiscountDetail's second
		// request.
		click(details, R.id.send_comment);
		assertEquals("评论内容不能为空！", toast());
		type(details, R.id.edit_comment, "很实用");
		click(details, R.id.send_comment);
		awaitToast("评论成功!");
		Map<String, String> sent = api.getRequests("mkzxapi/comment/publishDiscountComment").get(0).query;
		assertEquals("很实用", sent.get("comment"));
		assertEquals("301", sent.get("oid"));
		awaitRequest("mkzxapi/discount/getDiscountDetail", 2);

		click(details, R.id.btn_moreComments);
		// follow returns the screen that details started, so the comment list is checked on that
		// new activity while details is still used for the clicks after it.
		MoreCommentActivity more = follow(details, MoreCommentActivity.class);
		final ListView list = (ListView) more.findViewById(R.id.buy_moreComment);
		awaitCount(list, 3);
		assertEquals("301", api.getRequests("mkzxapi/comment/getDiscountComments").get(0).query.get("oid"));

		// Clicking the second related item reloads details for id 303, seen as the third
		// getDiscountDetail request.
		shadowOf(related).performItemClick(1);
		assertEquals("303", awaitRequest("mkzxapi/discount/getDiscountDetail", 3).query.get("id"));
		click(details, R.id.btn_Recomments);
		MoreRecommentActivity recommended = follow(details, MoreRecommentActivity.class);
		ListView recommendations = (ListView) recommended.findViewById(R.id.buy_moreComment);
		awaitCount(recommendations, 2);
		// Recommendations opened from a discount ask getRecommends with type Discount; the first
		// recommended row hands on its id 302 as recomment_oid.
		assertEquals("Discount", api.getRequests("mkzxapi/play/getRecommends").get(0).query.get("type"));
		shadowOf(recommendations).performItemClick(0);
		assertEquals("302", awaitStarted().getStringExtra("recomment_oid"));

		// Praise sends praiseDiscount and swaps the icon to img_zan1; unlike collect, only a
		// single click is checked.
		click(details, R.id.details_zan);
		assertEquals("301", awaitRequest("mkzxapi/praise/praiseDiscount", 1).query.get("oid"));
		await(() -> background(details, R.id.details_zan) == R.drawable.img_zan1);
	}

	@Test
	public void searchesByHotWordOrTypedKeywordInEachSection() throws Exception {
		signIn("parent");
		// Only one discount row is served, so the search result count of 1 and its id 301 further
		// down come from this answer.
		api.put("mkzxapi/discount/getDiscounts", "{\"errorCode\":\"0\",\"discounts\":[{\"id\":\"301\",\"title\":\"儿童绘本套装\",\"price\":\"59\",\"praise\":\"12\",\"collect\":\"5\",\"picture\":\"\"}]}");
		// as the discount home's search button sets them
		BuySearchActivity.sType = 1;
		Search2Activity.IntoType = 1;
		BuySearchActivity words = open(BuySearchActivity.class);
		ListView hot = (ListView) words.findViewById(R.id.search_buy_list);
		awaitCount(hot, 2);
		// With sType 1 the hot-word request carries searchtype 1. Two words come back, and the
		// first is the one clicked next.
		assertEquals("1", api.getRequests("mkzxapi/hotword/getHotwords").get(0).query.get("searchtype"));
		// populateItems lays out the rows so that getChildAt returns a view; before it the list
		// has no child views to read.
		shadowOf(hot).populateItems();
		assertEquals("绘本", text(hot.getChildAt(0), R.id.txt_keyword));
		shadowOf(hot).performItemClick(0);
		Search2Activity search = follow(words, Search2Activity.class);
		ListView found = (ListView) search.findViewById(R.id.search_buy_list2);
		awaitCount(found, 1);
		Map<String, String> query = api.getRequests("mkzxapi/discount/getDiscounts").get(0).query;
		// A hot word opens the search with method Search and that word as its keyword.
		assertEquals("Search 绘本", query.get("method") + " " + query.get("keyword"));
		shadowOf(found).performItemClick(0);
		assertEquals("301", awaitStarted().getStringExtra("search_oid"));

		// a typed keyword in each section that opens the search: play (its home's search button), groupons, baby show
		String[] paths = { "mkzxapi/play/getPlays", "mkzxapi/groovy/getGroovys", "mkzxapi/sharebio/getShareBios" };
		// paths[i] and types[i] pair up: IntoType 4 searches plays, 2 groupons and 3 baby shows,
		// and each pass checks that the typed keyword reached that path.
		int[] types = { 4, 2, 3 };
		for (int i = 0; i < types.length; i++) {
			Search2Activity.IntoType = types[i];
			// keywordType is static, so it is set to 0 on every pass to give each search the same
			// starting value.
			Search2Activity.keywordType = 0;
			search = open(Search2Activity.class);
			TextView box = (TextView) search.findViewById(R.id.editSearch);
			// the user has tapped into the box
			shadowOf(search).setCurrentFocus(box);
			box.setText("亲子");
			// The search is fired by the keyboard's search action on the box, and the two rows
			// shown come from each path's own answer.
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			found = (ListView) search.findViewById(R.id.search_buy_list2);
			awaitCount(found, 2);
			assertEquals("亲子", api.getRequests(paths[i]).get(0).query.get("keyword"));
		}
		// found holds the baby-show result from the last pass, so position 1 opens id 702 under
		// the id extra, unlike search_oid used for discounts.
		shadowOf(found).performItemClick(1);
		assertEquals("702", awaitStarted().getStringExtra("id"));
	}

	@Test
	public void grouponsListDetailCommentAndCollect() throws Exception {
		signIn("parent");
		GroovyActivity groupons = open(GroovyActivity.class);
		ListView list = (ListView) groupons.findViewById(R.id.lv_groovy);
		awaitCount(list, 2);
		assertEquals("Recommend", api.getRequests("mkzxapi/groovy/getGroovys").get(0).query.get("method"));
		click(groupons, R.id.zuir);
		// Opening loads the Recommend list; the zuir tab sends a second request, with Hottest.
		assertEquals("Hottest", awaitRequest("mkzxapi/groovy/getGroovys", 2).query.get("method"));
		shadowOf(list).performItemClick(0);
		GroovyDetailsActivity details = follow(groupons, GroovyDetailsActivity.class);
		awaitText(details.findViewById(R.id.details_goodsName), "亲子手工课");
		// The groupon detail inlines a single comment, and the collect call identifies it by oid
		// 501.
		assertEquals(1, ((LinearLayout) details.findViewById(R.id.ll_comment)).getChildCount());
		click(details, R.id.details_shou);
		assertEquals("501", awaitRequest("mkzxapi/collect/collectGroovy", 1).query.get("oid"));
		click(details, R.id.send_comment);
		assertEquals("评论内容不能为空！", toast());
		type(details, R.id.edit_comment, "报名了");
		click(details, R.id.send_comment);
		awaitToast("评论成功!");
		assertEquals("报名了", api.getRequests("mkzxapi/comment/publishGroovyComment").get(0).query.get("comment"));
		click(details, R.id.btn_moreComments);
		awaitCount((ListView) follow(details, MoreCommentActivity.class).findViewById(R.id.buy_moreComment), 1);

		// The collect list button sits on the list screen, so it is clicked on groupons, not
		// details; the collected row passes 501 as collect_oid.
		click(groupons, R.id.imgShouc);
		GroovyCollectActivity collected = follow(groupons, GroovyCollectActivity.class);
		ListView collects = (ListView) collected.findViewById(R.id.collect_list);
		awaitCount(collects, 1);
		shadowOf(collects).performItemClick(0);
		assertEquals("501", awaitStarted().getStringExtra("collect_oid"));
	}

	@Test
	public void playByCategoryWithDetailCommentAndCollect() throws Exception {
		signIn("parent");
		LovePlayActivity play = open(LovePlayActivity.class);
		final LinearLayout columns = (LinearLayout) play.findViewById(R.id.waterfall_container);
		// Play fills a two-column waterfall. The wait holds until both columns exist and the
		// second holds its one card; the first column's top card is read after that.
		await(() -> columns.getChildCount() == 2 && ((LinearLayout) columns.getChildAt(1)).getChildCount() == 1);
		View first = ((LinearLayout) columns.getChildAt(0)).getChildAt(0);
		assertEquals("森林公园亲子游", text(first, R.id.playTitle));
		View menu = clickForPopup(play, R.id.play_menu);
		ListView categories = (ListView) menu.findViewById(R.id.list_category);
		assertEquals(2, categories.getCount());
		shadowOf(categories).performItemClick(1);
		// Picking the second category asks for type 2; since any request in the list may carry it,
		// the whole list is searched.
		await(() -> api.getRequests("mkzxapi/play/getPlays").stream().anyMatch(request -> "2".equals(request.query.get("type"))));

		// The card is fetched again after the category reload so the click lands on the card shown
		// now.
		first = ((LinearLayout) columns.getChildAt(0)).getChildAt(0);
		first.findViewById(R.id.playPic).performClick();
		PlayDetailsActivity details = follow(play, PlayDetailsActivity.class);
		awaitText(details.findViewById(R.id.details_goodsName), "森林公园亲子游");
		click(details, R.id.details_zan);
		assertEquals("601", awaitRequest("mkzxapi/praise/praisePlay", 1).query.get("oid"));
		click(details, R.id.details_shou);
		awaitRequest("mkzxapi/collect/collectPlay", 1);
		type(details, R.id.edit_comment, "周末去");
		click(details, R.id.send_comment);
		awaitToast("评论成功!");
		assertEquals("周末去", api.getRequests("mkzxapi/comment/publishPlayComment").get(0).query.get("comment"));
		click(details, R.id.btn_Recomments);
		follow(details, MoreRecommentActivity.class);
		Map<String, String> query = awaitRequest("mkzxapi/play/getRecommends", 1).query;
		// A play detail's recommendations carry type Play together with a category value.
		assertEquals("Play 1", query.get("type") + " " + query.get("category"));

		// The play screen's own collect button opens the collected plays, which hold a single row.
		click(play, R.id.play_imgShouc);
		PlayCollectActivity collected = follow(play, PlayCollectActivity.class);
		awaitCount((ListView) collected.findViewById(R.id.collect_list), 1);
	}

	@Test
	public void babyShowListDetailCommentAndPublishWithAPhoto() throws Exception {
		signIn("parent");
		BaskBabyActivity show = open(BaskBabyActivity.class);
		ListView list = (ListView) show.findViewById(R.id.lv_bask_baby);
		awaitCount(list, 2);
		shadowOf(list).performItemClick(0);
		BaskDetailsActivity details = follow(show, BaskDetailsActivity.class);
		awaitText(details.findViewById(R.id.details_num_comment), "1条");
		assertEquals("画得真好", text(details, R.id.dts_comment_text));
		click(details, R.id.details_zan);
		assertEquals("701", awaitRequest("mkzxapi/praise/praiseShareBio", 1).query.get("oid"));
		type(details, R.id.edit_comment, "好可爱");
		click(details, R.id.send_comment);
		awaitToast("评论成功!");
		assertEquals("好可爱", api.getRequests("mkzxapi/comment/publishShareBioComment").get(0).query.get("comment"));
		click(show, R.id.imgShouc);
		awaitCount((ListView) follow(show, BaskCollectActivity.class).findViewById(R.id.collect_list), 1);

		// a photo the camera or album has chosen
		File photo = new File(app.getCacheDir(), "bask1.jpg");
		// The publish request further down is expected to carry this file under the part named
		// file, by its name bask1.jpg.
		Files.write(photo.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9 });
		// The image is registered before the add screen opens, and that screen then shows two
		// cells in its picture grid.
		app.addSysImg(photo.getPath());
		AddBaskBabyActivity add = open(AddBaskBabyActivity.class);
		assertEquals(2, ((GridView) add.findViewById(R.id.add_edit_pic)).getCount());
		// Publish checks the title first and the content second; each empty field stops it with
		// its own toast until both are filled.
		click(add, R.id.tv_right);
		assertEquals("标题不能为空！", toast());
		type(add, R.id.add_edit_title, "第一次画画");
		click(add, R.id.tv_right);
		assertEquals("来说点什么吧！", toast());
		type(add, R.id.add_edit_text, "三岁的作品");
		click(add, R.id.tv_right);
		awaitToast("发布成功!");
		ApiServer.Request sent = api.getRequests("mkzxapi/sharebio/publishShareBioAndroid").get(0);
		assertEquals("第一次画画", sent.query.get("title"));
		assertEquals("bask1.jpg", sent.files.get("file"));
		// A successful publish finishes the add screen.
		assertTrue(add.isFinishing());
		// back on the list, it reloads with the new post in place of the rows shown
		int loads = api.getRequests("mkzxapi/sharebio/getShareBios").size();
		api.put("mkzxapi/sharebio/getShareBios", "{\"errorCode\":\"0\",\"currentPage\":1,\"sharebios\":[{\"id\":\"703\",\"uid\":\"10001\",\"uname\":\"王建国\","
				+ "\"uhead\":\"\",\"title\":\"第一次画画\",\"content\":\"三岁的作品\",\"picture\":\"\",\"praise\":\"0\",\"collect\":\"0\",\"comment\":\"0\",\"cdate\":\"2015-09-21 18:00:00\"}]}");
		resume(show);
		awaitRequest("mkzxapi/sharebio/getShareBios", loads + 1);
		awaitCount(list, 1);
	}

	@Test
	public void myCollectionsOpenAndRemoveSelectedOnes() throws Exception {
		signIn("parent");
		CollectActivity collected = open(CollectActivity.class);
		ListView list = (ListView) collected.findViewById(R.id.collect_list);
		awaitCount(list, 2);
		// The discount collections load for the signed-in uid 10001.
		assertEquals("10001", api.getRequests("mkzxapi/collect/getDiscountCollects").get(0).query.get("uid"));
		shadowOf(list).performItemClick(0);
		assertEquals("301", awaitStarted().getStringExtra("collect_oid"));

		// tv_right switches the list into selection mode; delete with nothing selected only
		// toasts.
		click(collected, R.id.tv_right);
		click(collected, R.id.collect_del);
		assertEquals("请至少选择一个", toast());
		shadowOf(list).populateItems();
		// Selecting the second row picks discount 302. Confirming the dialog sends cancelCollects
		// with oid 302, otype 1 and uid 10001, then reloads the list and hides the button bar.
		list.getChildAt(1).performClick();
		click(collected, R.id.collect_del);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitToast("删除收藏 成功");
		Map<String, String> query = api.getRequests("mkzxapi/collect/cancelCollects").get(0).query;
		assertEquals("302 1 10001", query.get("oid") + " " + query.get("otype") + " " + query.get("uid"));
		awaitRequest("mkzxapi/collect/getDiscountCollects", 2);
		assertEquals(View.GONE, collected.findViewById(R.id.collect_ll_btn).getVisibility());
	}

	@Test
	public void moreCommentsShowsNoneOnAFailureAnswer() throws Exception {
		// An errorCode of 1 is a failure answer: the screen shows the no-comments toast and leaves
		// the list empty.
		api.put("mkzxapi/comment/getDiscountComments", "{\"errorCode\":\"1\",\"description\":\"no comments\"}");
		// as a discount's details open it
		MoreCommentActivity.FLAGCOMMENT = 1;
		MoreCommentActivity more = open(MoreCommentActivity.class, new Intent().putExtra("id", "301"));
		awaitToast("暂无评论！");
		assertEquals(0, ((ListView) more.findViewById(R.id.buy_moreComment)).getCount());
	}
}
