/*
 * Drives the audio-visual screens as a signed-in parent, using the api's answers. It covers the
 * category groups on the home screen, the more screen and a special's video list. It also covers
 * the video detail with playback, comments and collecting, the history and play-list popups, the
 * collected list and hot-word search. Several screens pass data on through static fields (sid,
 * strTitle, videoBean, sType, IntoType). Tests therefore either set those fields before opening a
 * screen, or read them right after awaitStarted without opening it. List rows exist as child views
 * only after populateItems, which rowTitle calls before reading a row.
 */
package com.ixnonix.actvity.audiovisual;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.CheapBuy.BuySearchActivity;
import com.ixnonix.actvity.CheapBuy.Search2Activity;
import com.ixnonix.actvity.Courseare.KeJIanVideoDetailActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

public class AudioVisualTest extends SignedInTest {

	@Test
	public void showsSpecialsByCategoryMoreOfACategoryAndASpecialsVideos() throws Exception {
		signIn("parent");
		AudioVisualActivity home = open(AudioVisualActivity.class);
		final LinearLayout groups = (LinearLayout) home.findViewById(R.id.content_view);
		// Two categories arrive, each as one child view of content_view, and the first holds two
		// specials.
		await(() -> groups.getChildCount() == 2);
		// The specials request carries the signed-in user's id as uid.
		assertEquals("10001", api.getRequests("mkzxapi/vspecial/getNewVpecials").get(0).query.get("uid"));
		View songs = groups.getChildAt(0);
		assertEquals("儿歌", text(songs, R.id.txt_category));
		GridView specials = (GridView) songs.findViewById(R.id.middleList);
		assertEquals(2, specials.getCount());

		songs.findViewById(R.id.midMore_video).performClick();
		MoreVideosActivity more = follow(home, MoreVideosActivity.class);
		GridView all = (GridView) more.findViewById(R.id.AllClassView);
		awaitCount(all, 3);
		// The more screen asks for category 1, the songs group tapped above.
		assertEquals("1", api.getRequests("mkzxapi/vspecial/getVspecialsByCategory").get(0).query.get("category"));
		// Item 2 of the three specials starts the video list and sets its static sid and title.
		// These are checked together as "74 动画儿歌" without opening the screen.
		shadowOf(all).performItemClick(2);
		awaitStarted(VideoListActivity.class);
		assertEquals("74 动画儿歌", VideoListActivity.sid + " " + VideoListActivity.strTitle);

		shadowOf(specials).performItemClick(0);
		// Special 0 on the home screen opens a list whose request carries sid 71.
		VideoListActivity videos = follow(home, VideoListActivity.class);
		ListView list = (ListView) videos.findViewById(R.id.buy_list);
		awaitCount(list, 2);
		assertEquals("71", api.getRequests("mkzxapi/video/getVideosByVspecial").get(0).query.get("sid"));
	}

	@Test
	public void playsAVideoKeepsHistoryAndPlayListAndTakesCommentsAndCollect() throws Exception {
		signIn("parent");
		// the media file that the file server hands out
		File media = new File(app.getCacheDir(), "v801.mp4");
		// The bytes are written to a cache file and read back as the answer for the media path, so
		// the player's address can be opened and compared with them.
		Files.write(media.toPath(), "ftypisom-small-test-video".getBytes(StandardCharsets.US_ASCII));
		api.put("hui/media/v801.mp4", new String(Files.readAllBytes(media.toPath()), StandardCharsets.US_ASCII));
		VideoListActivity.sid = "71";
		VideoListActivity.strTitle = "经典儿歌";
		VideoListActivity videos = open(VideoListActivity.class);
		ListView list = (ListView) videos.findViewById(R.id.buy_list);
		awaitCount(list, 2);
		// populateItems lays out the rows so getChildAt returns them.
		shadowOf(list).populateItems();
		TextView add = (TextView) list.getChildAt(1).findViewById(R.id.item_delete);
		assertEquals("添加", add.getText().toString());
		// Tapping 添加 on row 1 turns its label into 取消.
		add.performClick();
		assertEquals("取消", add.getText().toString());
		list.getChildAt(0).findViewById(R.id.ll_bianji_video).performClick();

		VideoDetailActivity detail = follow(videos, VideoDetailActivity.class);
		// The detail's comment count and first comment come from requests, so they are awaited.
		awaitText(detail.findViewById(R.id.details_num_comment), "1条");
		assertEquals("孩子天天听", text(detail, R.id.dts_comment_text));
		// not on wifi: the screen asks first
		View ask = clickForPopup(detail, R.id.btn_play);
		ask.findViewById(R.id.lijigengxin).performClick();
		ShadowVideoView player = shadowOf((VideoView) detail.findViewById(R.id.videoView));
		// The player gets the media address with type=8 appended, and ends in START state.
		assertEquals(api.getUrl() + "hui/media/v801.mp4?type=8", player.getVideoPath());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		// Opening the player's address returns the bytes served above.
		InputStream in = new URL(player.getVideoPath()).openStream();
		assertEquals("ftypisom-small-test-video", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
		in.close();

		click(detail, R.id.send_comment);
		// An empty comment is refused with a toast.
		assertEquals("评论内容不能为空！", toast());
		type(detail, R.id.edit_comment, "好听");
		click(detail, R.id.send_comment);
		awaitToast("评论成功!");
		Map<String, String> sent = api.getRequests("mkzxapi/comment/publishVideoComment").get(0).query;
		// The comment request carries id 801, the video opened from row 0, together with the typed
		// text.
		assertEquals("801 好听", sent.get("oid") + " " + sent.get("comment"));
		click(detail, R.id.details_shou);
		// Collecting sends a collectVideo request for the same video.
		assertEquals("801", awaitRequest("mkzxapi/collect/collectVideo", 1).query.get("oid"));

		AudioVisualActivity home = open(AudioVisualActivity.class);
		// clickForPopup returns the popup's view. History and play list share one layout and are
		// told apart by his_title.
		View history = clickForPopup(home, R.id.imgLishi);
		assertEquals("历史记录", text(history, R.id.his_title));
		assertEquals("1、小星星", rowTitle((ListView) history.findViewById(R.id.class_historyList), 0));
		View playList = clickForPopup(home, R.id.imgList);
		assertEquals("播放列表", text(playList, R.id.his_title));
		assertEquals("1、两只老虎", rowTitle((ListView) playList.findViewById(R.id.class_historyList), 0));
	}

	@Test
	public void collectedVideosAreListedOpenedAndRemoved() throws Exception {
		signIn("parent");
		VideoCollectActivity collected = open(VideoCollectActivity.class);
		ListView list = (ListView) collected.findViewById(R.id.collect_list);
		awaitCount(list, 2);
		// Row 1 is the second collected video, so the static bean holds id 802.
		shadowOf(list).performItemClick(1);
		awaitStarted(VideoDetailActivity.class);
		assertEquals("802", VideoDetailActivity.videoBean.getId());

		// tv_right switches the list to selecting, and row 0 is then marked and deleted after the
		// dialog is confirmed.
		click(collected, R.id.tv_right);
		shadowOf(list).populateItems();
		list.getChildAt(0).performClick();
		click(collected, R.id.collect_del);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitToast("删除收藏 成功");
		Map<String, String> query = api.getRequests("mkzxapi/collect/cancelCollects").get(0).query;
		// The cancel request sends the removed video's id 801 with otype 6.
		assertEquals("801 6", query.get("oid") + " " + query.get("otype"));
		// After deleting, the list asks for the collected videos a second time.
		awaitRequest("mkzxapi/collect/getVideoCollects", 2);
	}

	@Test
	public void searchesVideosAndCoursewareByHotWord() throws Exception {
		signIn("parent");
		// as the videos home's search button sets them
		BuySearchActivity.sType = 7;
		Search2Activity.IntoType = 7;
		BuySearchActivity words = open(BuySearchActivity.class);
		ListView hot = (ListView) words.findViewById(R.id.search_buy_list);
		awaitCount(hot, 2);
		assertEquals("6", api.getRequests("mkzxapi/hotword/getHotwords").get(0).query.get("searchtype"));
		// Hot word 1 searches videos with method Search and that word as keyword. Result 0 opens
		// the detail with its static bean set.
		shadowOf(hot).performItemClick(1);
		Search2Activity search = follow(words, Search2Activity.class);
		ListView found = (ListView) search.findViewById(R.id.search_buy_list2);
		awaitCount(found, 1);
		Map<String, String> query = api.getRequests("mkzxapi/video/getVideos").get(0).query;
		assertEquals("Search 拼图", query.get("method") + " " + query.get("keyword"));
		shadowOf(found).performItemClick(0);
		awaitStarted(VideoDetailActivity.class);
		assertEquals("小星星", VideoDetailActivity.videoBean.getTitle());

		// courseware, as the courseware home's search button sets them
		BuySearchActivity.sType = 5;
		Search2Activity.IntoType = 5;
		words = open(BuySearchActivity.class);
		hot = (ListView) words.findViewById(R.id.search_buy_list);
		awaitCount(hot, 2);
		assertEquals("5", api.getRequests("mkzxapi/hotword/getHotwords").get(1).query.get("searchtype"));
		shadowOf(hot).performItemClick(0);
		search = follow(words, Search2Activity.class);
		found = (ListView) search.findViewById(R.id.search_buy_list2);
		awaitCount(found, 1);
		assertEquals("绘本", api.getRequests("mkzxapi/courseware/getCoursewares").get(0).query.get("keyword"));
		shadowOf(found).performItemClick(0);
		awaitStarted(KeJIanVideoDetailActivity.class);
		assertEquals("认识颜色", KeJIanVideoDetailActivity.videoBean.getTitle());
	}

	private String rowTitle(ListView list, int row) {
		// populateItems comes first so the row exists before its his_title is read.
		shadowOf(list).populateItems();
		return text(list.getChildAt(row), R.id.his_title);
	}
}
