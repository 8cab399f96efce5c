/*
 * Checks that failed sends are cached and then retried by the main service's timers. A file upload
 * that fails still answers with result 0 and is sent again when the cache_upload task runs. A
 * topic that fails is stored with one submit counted, and is posted again with the uploaded file
 * name when cache_topic runs. Before each retry the test server's answer goes from an error back
 * to the sample, so the order of put calls and timer runs matters.
 */
package com.lanratra.android.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnonix.SignedInTest;
import com.lanratra.android.common.EventIdRender;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.event.EventCacheTopicChangeReq;
import com.lanratra.android.common.event.EventCacheTopicChangeRes;
import com.lanratra.android.common.event.EventUploadFileReq;
import com.lanratra.android.common.event.EventUploadFileRes;
import com.lanratra.android.common.persist.CacheTopic;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CacheTimerTest extends SignedInTest {

	@Test
	public void timersSendTheUploadAndTheTopicThatFailed() throws Exception {
		signIn("parent");
		final String path = new File(app.getFilesDir(), "logo.jpg").getPath();
		// Three bytes are enough, since the upload content is never checked.
		Files.write(new File(path).toPath(), new byte[] { 1, 2, 3 });
		api.put("file", "{\"result\":500,\"description\":\"服务器忙\"}");
		EventBus.getDefault().post(new EventUploadFileReq(10001, "logo-1", Arrays.asList(path), IConfig.FILETYPE_USERLOGO));
		// The failed upload still answers with result code 0; the retry below is what shows it was
		// cached.
		assertEquals(0, awaitEvent(EventUploadFileRes.class).getResultCode());
		// Cleared so that the next awaitEvent sees the retry's answer rather than the first one.
		events.clear();
		api.put("file", sample("file"));
		runTimer("cache_upload");
		// The uploaded name comes from the sample answer and is then held in the upload cache
		// under the file's path.
		assertEquals("20150101120000001.jpg", awaitEvent(EventUploadFileRes.class).getFileMap().get(path));
		assertEquals("20150101120000001.jpg", app.getCacheUpload(path).getFileName());

		// as the posting screen (ClassRingPostingActivity) hands a topic on
		CacheTopic topic = new CacheTopic();
		topic.setCreateDate(System.currentTimeMillis());
		topic.setGroupId(app.getUser_2().getLastGroupId());
		topic.setEventId(EventIdRender.render());
		topic.setHolderId(10001);
		topic.setTopicContent("今天去春游");
		topic.setTopicPhotos(Collections.singletonList(path));
		api.put("coc/groups/3001/topics", "{\"result\":500,\"description\":\"服务器忙\"}");
		EventBus.getDefault().post(new EventCacheTopicChangeReq(topic));
		assertEquals("服务器忙", awaitEvent(EventCacheTopicChangeRes.class).getResultMsg());
		// The failed post leaves the topic cached with one try counted.
		assertEquals(1, app.getCacheTopic(10001).get(0).getSubmitNum());
		api.put("coc/groups/3001/topics", sample("coc/groups/3001/topics"));
		runTimer("cache_topic");
		await(() -> app.getCacheTopic(10001).isEmpty());
		// Request index 1 is the retry; index 0 was the failed post.
		String body = api.getRequests("coc/groups/3001/topics").get(1).body;
		assertTrue(body, body.contains("今天去春游") && body.contains("20150101120000001.jpg"));
	}

	/** Runs what the service's timer of that name runs when its period comes. */
	private void runTimer(String name) throws Exception {
		// The timer field is private, so it is read by reflection from the running service and run
		// on the test thread without waiting for its period.
		Field timer = MainerService.class.getDeclaredField(name);
		timer.setAccessible(true);
		((Runnable) timer.get(service(MainerService.class))).run();
	}
}
