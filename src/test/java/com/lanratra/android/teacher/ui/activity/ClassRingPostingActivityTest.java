/*
 * Follows a teacher's post made while the servers cannot be reached. The text and one photo picked
 * through the album screens are kept, and the failed send leaves the topic in the cache with one
 * submit attempt. Once the server URLs are restored, running the service's cached-topic task
 * uploads the photo and posts the topic, and the cache empties.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.ring.RingTest;
import com.lanratra.android.common.persist.CacheTopic;
import com.lanratra.android.common.service.MainerService;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class ClassRingPostingActivityTest extends RingTest {

	@Test
	public void aPostMadeOfflineIsCachedAndTheServiceSendsItLater() throws Exception {
		signIn("teacher");
		String kite = photo("kite.jpg", 1000);
		ClassRingPostingActivity posting = open(ClassRingPostingActivity.class);
		type(posting, R.id.et_posting, "放风筝");
		GridView grid = (GridView) posting.findViewById(R.id.gv_posting);
		// In an empty post the first grid cell opens the album chooser, which follow then picks
		// up.
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		CameraAlbumActivity album = follow(posting, CameraAlbumActivity.class);
		album.findViewById(R.id.main_title_bar_right_txt).performClick();
		CameraAlbumSystemAlbumActivity2 folders = follow(album, CameraAlbumSystemAlbumActivity2.class);
		final ListView dirs = (ListView) folders.findViewById(R.id.lv_imgdir);
		await(() -> dirs.getChildCount() == 1);
		// The folder row counts the one photo made above.
		assertEquals("1张", text(dirs.getChildAt(0), R.id.tv_dir_img_num));
		dirs.performItemClick(dirs.getChildAt(0), 0, 0);
		CameraAlbumSystemAlbumChooseActivity2 choose = follow(folders, CameraAlbumSystemAlbumChooseActivity2.class);
		final GridView photos = (GridView) choose.findViewById(R.id.gv_imgs);
		await(() -> photos.getChildCount() == 1);
		((CheckBox) photos.getChildAt(0).findViewById(R.id.cb_cameraalbum_check)).performClick();
		choose.findViewById(R.id.tv_imgs_confirm).performClick();
		folders.findViewById(R.id.tv_confirm).performClick();
		posting = follow(folders, ClassRingPostingActivity.class);
		assertEquals("放风筝", text(posting, R.id.et_posting));

		// the network is down: nothing answers at the servers' address
		String apis = app.getApisServerURL(), auth = app.getAuthServerURL(), file = app.getFileServerURL();
		// Binding to port 0 takes a free local port, and closing it at once leaves an address
		// where connections are refused instead of hanging.
		ServerSocket closed = new ServerSocket(0);
		String nowhere = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		// Only the API and file server URLs are sent nowhere; the auth server and push host and
		// port stay as they were.
		app.setServerURL(nowhere, auth, nowhere, app.getPushServerHost(), app.getPushServerPort());
		posting.findViewById(R.id.main_title_bar_right_txt).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				List<CacheTopic> cached = app.getCacheTopic(10001);
				return cached.size() == 1 && cached.get(0).getSubmitNum() == 1;
			}
		});
		// The wait above ensures exactly one cached topic, counted as submitted once, before its
		// content and photo paths are compared.
		CacheTopic cached = app.getCacheTopic(10001).get(0);
		assertEquals("放风筝", cached.getTopicContent());
		assertEquals(Arrays.asList(kite), cached.getTopicPhotos());

		// back on line, the service's cached-topic timer comes round
		app.setServerURL(apis, auth, file, app.getPushServerHost(), app.getPushServerPort());
		// cache_topic is read by reflection with access forced, so the task runs now instead of
		// waiting for its schedule.
		Field timer = MainerService.class.getDeclaredField("cache_topic");
		timer.setAccessible(true);
		((Runnable) timer.get(service(MainerService.class))).run();
		await(() -> app.getCacheTopic(10001).isEmpty());
		// The upload carries the photo under its own name, and the topic body refers to it by the
		// file name the server returned.
		assertEquals("kite.jpg", api.getRequests("file").get(0).files.get("kite.jpg"));
		String body = api.getRequests("coc/groups/3001/topics").get(0).body;
		assertTrue(body, body.contains("\"contents\":\"放风筝\"") && body.contains("\"filename\":\"20150101120000001.jpg\""));
	}
}
