package com.lanratra.android.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.event.EventUserLogoutReq;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SessionTest extends ServiceTest {

	@Test
	public void refreshesTheTokenWhenItsTtlRunsOut() throws Exception {
		String signin = new String(Files.readAllBytes(new File("stubs/data/account/login/signin.json").toPath()), StandardCharsets.UTF_8);
		api.put("account/login/signin", signin.replace("4102444800000", String.valueOf(System.currentTimeMillis() + 30000)));
		signIn("123456");
		assertEquals("7d1c0e2b9a4f", app.getToken());
		shadowOf(Looper.getMainLooper()).idleFor(40, TimeUnit.SECONDS);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "8e2d1f3c0b5a".equals(app.getToken());
			}
		});
		assertEquals(4102444800000L, app.getTtl());
		assertEquals("8e2d1f3c0b5a", StaticData.token);
		JsonObject body = new Gson().fromJson(api.getRequests("account/login/token").get(0).body, JsonObject.class);
		assertEquals("13800000000", body.get("username").getAsString());
	}

	@Test
	public void logOutEndsTheSession() throws Exception {
		signIn("123456");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return push.isOnline("10001");
			}
		});
		EventBus.getDefault().post(new EventUserLogoutReq(true));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return app.getToken() == null;
			}
		});
		assertFalse(app.isUserLogined());
		assertEquals(1, api.getRequests("account/login/signout").size());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !push.isOnline("10001");
			}
		});
	}
}
