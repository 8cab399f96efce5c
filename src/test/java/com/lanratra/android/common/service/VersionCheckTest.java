/*
 * Drives the version check through EventBus: it posts EventCheckVersionReq and waits for the
 * matching EventCheckVersionRes, first with a canned success answer and then with a server error.
 * The query of the last update request must carry the app's version code and the "parent" app
 * type.
 */
package com.lanratra.android.common.service;

import static org.junit.Assert.assertEquals;

import com.ixnonix.SignedInTest;
import com.lanratra.android.common.event.EventCheckVersionReq;
import com.lanratra.android.common.event.EventCheckVersionRes;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.junit.Test;

public class VersionCheckTest extends SignedInTest {

	@Test
	public void asksTheDispatchedApisForTheLatestVersion() throws Exception {
		signIn("parent");
		// This canned answer replaces whatever the path returned during sign-in, so the check
		// below reads version code 2.
		api.put("app/update/latest", "{\"result\":0,\"description\":\"操作成功\",\"data\":{\"appvercode\":2,\"appvername\":\"1.1\","
				+ "\"appurl\":\"\",\"description\":\"新增班级相册\"}}");
		EventBus.getDefault().post(new EventCheckVersionReq());
		EventCheckVersionRes res = awaitEvent(EventCheckVersionRes.class);
		// Success is result code 1 here, even though the server's own "result" field is 0.
		assertEquals(1, res.getResultCode());
		assertEquals(2, res.getVersion().getAppvercode());
		// the splash screen asked first
		Map<String, String> query = last("app/update/latest").query;
		assertEquals(String.valueOf(app.getAppVerCode()), query.get("appvercode"));
		assertEquals("parent", query.get("apptype"));

		// Clears the events already collected, so the next awaitEvent returns the error response
		// and not the earlier success.
		events.clear();
		api.put("app/update/latest", "{\"result\":500,\"description\":\"服务器忙\"}");
		EventBus.getDefault().post(new EventCheckVersionReq());
		res = awaitEvent(EventCheckVersionRes.class);
		// A server result of 500 turns into result code 0 with a fixed retry message, not the
		// server's description.
		assertEquals(0, res.getResultCode());
		assertEquals("请重试", res.getResultMsg());
	}
}
