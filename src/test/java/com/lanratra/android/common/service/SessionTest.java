/*
 * Checks the signed-in session against the fake API and push server from SignedInTest. One test
 * shortens the token's lifetime so that the scheduled refresh fires. The other posts a logout
 * request on the EventBus and checks that the token, the login flag, the signout call and the push
 * presence all end.
 */
package com.lanratra.android.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnonix.SignedInTest;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.event.EventUserLogoutReq;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class SessionTest extends SignedInTest {

	@Test
	public void refreshesTheTokenWhenItsTtlRunsOut() throws Exception {
		// The sample's ttl value is swapped for a moment 30 seconds ahead, so the session expires
		// inside the time the test then idles through.
		api.put("account/login/signin", sample("account/login/signin").replace("4102444800000", String.valueOf(System.currentTimeMillis() + 30000)));
		// With auto-schedule on, the alarm set for the refresh goes onto the looper and fires when
		// its time comes, instead of only being recorded.
		ShadowAlarmManager.setAutoSchedule(true);
		signIn("parent");
		assertEquals("7d1c0e2b9a4f", app.getToken());
		// Forty seconds is past the 30-second ttl set above, so the refresh alarm has fired by the
		// end of this idle.
		shadowOf(Looper.getMainLooper()).idleFor(40, TimeUnit.SECONDS);
		await(() -> "8e2d1f3c0b5a".equals(app.getToken()));
		// After the refresh the ttl comes from the refresh answer, not from the shortened sign-in
		// answer.
		assertEquals(4102444800000L, app.getTtl());
		assertEquals("8e2d1f3c0b5a", StaticData.token);
		JsonObject body = new Gson().fromJson(api.getRequests("account/login/token").get(0).body, JsonObject.class);
		assertEquals("13800000000", body.get("username").getAsString());
	}

	@Test
	public void logOutEndsTheSession() throws Exception {
		signIn("parent");
		EventBus.getDefault().post(new EventUserLogoutReq(true));
		await(() -> app.getToken() == null);
		assertFalse(app.isUserLogined());
		assertEquals(1, api.getRequests("account/login/signout").size());
		// The push presence drops on its own thread, so it is awaited rather than asserted right
		// away.
		await(() -> !push.isOnline("10001"));
	}
}
