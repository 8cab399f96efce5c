/*
 * Drives the teacher's notice-posting flow against the stubbed API server. From the notice list,
 * the title-bar button starts the posting screen. A photo is added through the picker grid, and
 * the send button uploads the file and posts the notice. The second test checks that the screen
 * asks for a title before content, and that it neither posts nor finishes while either is missing.
 * The school path 2001 and group 3001 asserted here are those of the signed-in teacher.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.NoticeTeacherActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import stubs.servers.ApiServer;

public class InfoSendAnnounPostingActivityTest extends SignedInTest {

	@Test
	public void teacherSendsTheTypedNoticeWithAPhotoToTheClass() throws Exception {
		signIn("teacher");
		NoticeTeacherActivity notices = open(NoticeTeacherActivity.class, new Intent().putExtra("type", 0));
		notices.findViewById(R.id.main_title_bar_right_txt).performClick();
		Intent next = awaitStarted(InfoSendAnnounPostingActivity.class);
		InfoSendAnnounPostingActivity posting = open(InfoSendAnnounPostingActivity.class, next);
		GridView photos = (GridView) posting.findViewById(R.id.gv_sendannoun_posting);
		// Cell 0 is clicked with a freshly built adapter view, and the next line asserts that this
		// starts the album picker.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		awaitStarted(CameraAlbumActivity.class);
		File photo = new File(app.getFilesDir(), "ring.jpg");
		Files.write(photo.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
		// The picked image is registered on the application object instead of being returned by
		// the picker, so the posting screen sees it only after resume. The count becomes 2: the
		// one photo plus the grid's other cell.
		app.addSelectedImage(photo.getPath());
		resume(posting);
		assertEquals(2, photos.getAdapter().getCount());

		type(posting, R.id.et_sendannoun_title, "春游通知");
		type(posting, R.id.et_sendannoun_posting, "周五去植物园");
		posting.findViewById(R.id.main_title_bar_right_txt).performClick();
		// Sending runs asynchronously, so the test waits for the screen to finish before it reads
		// the recorded request.
		await(posting::isFinishing);
		ApiServer.Request sent = requests("POST", "nsm/schools/2001/notices").get(0);
		JsonObject notice = new JsonParser().parse(sent.body).getAsJsonObject();
		// The posted title is the typed title, then two spaces, then the class name in brackets,
		// so it differs from what was typed.
		assertEquals("春游通知  (大一班)", notice.get("title").getAsString());
		assertEquals("周五去植物园", notice.get("contents").getAsString());
		assertEquals(3001, notice.get("recvgroupid").getAsLong());
		assertEquals("normal", notice.get("noticetype").getAsString());
		// The photo entry carries a filename other than the local ring.jpg name, and exactly one
		// file request is made for the single photo.
		assertEquals("20150101120000001.jpg", notice.getAsJsonArray("photos").get(0).getAsJsonObject().get("filename").getAsString());
		assertEquals(1, api.getRequests("file").size());
		assertEquals("发布成功", toast());
	}

	@Test
	public void aNoticeWithoutTitleOrContentIsNotSent() throws Exception {
		signIn("teacher");
		Intent intent = new Intent(app, InfoSendAnnounPostingActivity.class).putExtra("type", 0).putExtra("cameratype", 2308);
		InfoSendAnnounPostingActivity posting = open(InfoSendAnnounPostingActivity.class, intent);
		posting.findViewById(R.id.main_title_bar_right_txt).performClick();
		// With both fields empty, only the title message shows, because the title is checked
		// first.
		assertEquals("请填写公告标题", toast());

		type(posting, R.id.et_sendannoun_title, "春游通知");
		posting.findViewById(R.id.main_title_bar_right_txt).performClick();
		assertEquals("请设置公告内容", toast());
		// Neither refused attempt reaches the notices endpoint or closes the screen.
		assertTrue(requests("POST", "nsm/schools/2001/notices").isEmpty());
		assertFalse(posting.isFinishing());
	}
}
