/*
 * Robolectric tests of the class ring posting screen. They cover picking a photo in the album and
 * posting it with text. They also cover refusing an empty post and an offline post, keeping a
 * draft across a resume and a back press, and removing a chosen photo in the image browser. The
 * chosen photos live in a list on app (addSysImg, getSysImgsChoosed) that the posting, album and
 * browser screens share. The posting grid shows that list plus one cell for adding more.
 */
package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.ixnonix.R;
import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.ring.RingTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ClassRingPostingActivityTest extends RingTest {

	@Test
	public void postsTextWithAPhotoChosenInTheAlbum() throws Exception {
		signIn("parent");
		String path = photo("park.jpg", 1000);
		GroupActivity2 group = openFeed();
		group.findViewById(R.id.main_title_bar_right_txt).performClick();
		ClassRingPostingActivity posting = follow(group, ClassRingPostingActivity.class);
		type(posting, R.id.et_posting, "今天去公园");
		GridView grid = (GridView) posting.findViewById(R.id.gv_posting);
		// With nothing chosen, cell 0 is the add cell, and tapping it opens the album.
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		ClassRingCameraAlbumActivity album = follow(posting, ClassRingCameraAlbumActivity.class);
		final GridView photos = (GridView) album.findViewById(R.id.gv_cameraalbum);
		// The album fills its grid asynchronously, so the test waits until two cells exist before
		// checking one.
		await(() -> photos.getChildCount() == 2);
		((CheckBox) photos.getChildAt(1).findViewById(R.id.cb_cameraalbum_check)).performClick();
		idle();
		// The counter shows how many photos are checked, here one.
		assertEquals("1", text(album, R.id.tv_cameraalbum_checkcount));
		album.findViewById(R.id.ll_cameraalbum__complete).performClick();

		posting = follow(album, ClassRingPostingActivity.class);
		assertEquals("今天去公园", text(posting, R.id.et_posting));
		// One chosen photo plus the add cell gives a grid count of 2.
		assertEquals(2, ((GridView) posting.findViewById(R.id.gv_posting)).getAdapter().getCount());
		posting.findViewById(R.id.main_title_bar_right_txt).performClick();
		awaitToast("发布成功");
		// The photo is uploaded to the file endpoint under its local name before the topic is
		// sent.
		assertEquals("park.jpg", api.getRequests("file").get(0).files.get("park.jpg"));
		String body = api.getRequests("coc/groups/3001/topics").get(1).body;
		// The second request to the topics path is the post; its filename differs from park.jpg,
		// so it is taken from the upload's answer.
		assertTrue(body, body.contains("\"contents\":\"今天去公园\"") && body.contains("\"filename\":\"20150101120000001.jpg\""));
		// The shared chosen list is emptied once the post succeeds.
		assertTrue(app.getSysImgsChoosed().isEmpty());
	}

	@Test
	public void refusesAnEmptyPostAndOneWithoutNetwork() throws Exception {
		signIn("parent");
		ClassRingPostingActivity posting = open(ClassRingPostingActivity.class);
		posting.findViewById(R.id.main_title_bar_right_txt).performClick();
		// The empty-text check comes before the network check, so it needs no network setup.
		assertEquals("请添加帖子内容！", toast());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see itself as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		type(posting, R.id.et_posting, "今天去公园");
		posting.findViewById(R.id.main_title_bar_right_txt).performClick();
		assertEquals("当前无网络，请检查后再试", toast());
		// The short sleep gives any stray upload time to arrive before asserting that none was
		// made.
		Thread.sleep(300);
		assertEquals(0, api.getRequests("file").size());
	}

	@Test
	public void keepsTheDraftWhenTheScreenComesBackAndWhenBackIsPressed() throws Exception {
		signIn("parent");
		ClassRingPostingActivity posting = open(ClassRingPostingActivity.class);
		type(posting, R.id.et_posting, "今天去公园");
		// Running the resume lifecycle again must keep the typed draft in the box.
		resume(posting);
		assertEquals("今天去公园", text(posting, R.id.et_posting));
		posting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		posting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		// Back opens a confirmation dialog instead of finishing the screen.
		assertTrue(ask != null && ask.isShowing());
		assertFalse(posting.isFinishing());
		ask.findViewById(R.id.bt_exit_cancel).performClick();
		assertFalse(posting.isFinishing());
		assertEquals("今天去公园", text(posting, R.id.et_posting));
	}

	@Test
	public void dropsAChosenPhotoInTheBrowserBeforePosting() throws Exception {
		signIn("parent");
		String kite = photo("kite.jpg", 2000);
		String park = photo("park.jpg", 1000);
		app.addSysImg(kite);
		app.addSysImg(park);
		ClassRingPostingActivity posting = open(ClassRingPostingActivity.class);
		GridView grid = (GridView) posting.findViewById(R.id.gv_posting);
		// Two chosen photos plus the add cell gives three cells.
		assertEquals(3, grid.getChildCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		ClassRingImageBrowserActivity browser = follow(posting, ClassRingImageBrowserActivity.class);
		// The title shows the current position and the total count, here "1/2".
		assertEquals("1/2", text(browser, R.id.tv_right_imagebrowser));
		browser.findViewById(R.id.tv_imagebrowser_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_deletepost_delete).performClick();
		assertEquals("1/1", text(browser, R.id.tv_right_imagebrowser));
		// The delete removed kite from the shared list, so only park stays chosen.
		assertEquals(Arrays.asList(park), app.getSysImgsChoosed());
		browser.findViewById(R.id.tv_imagebrowser_complete).performClick();
		posting = open(ClassRingPostingActivity.class);
		// A new posting screen reads the shared list, so it shows one photo and the add cell.
		assertEquals(2, ((GridView) posting.findViewById(R.id.gv_posting)).getChildCount());
	}
}
