/*
 * Robolectric tests of the splash screen's start-up paths against the stub API and the app's
 * "user" shared preferences. On a first start the app checks the version, marks firstIn false and
 * opens FeatureActivity's pages. A newer server version shows an update dialog, and both declining
 * it and a refused download go on to the feature pages. A saved account skips the pages, signs in
 * and goes to the main screen. A refused authorize or a stopped server dispatch leads to the login
 * screen. Each test opens SplashActivity and follows the activity it started.
 */
package com.ixnonix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixnonix.R;
import com.ixnonix.StandInTest;
import com.ixnonix.actvity.UserLoginActivity;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.utils.Utils;
import com.lanratra.android.teacher.ui.activity.FeatureActivity;
import com.lanratra.android.teacher.ui.activity.UserLogonActivity;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends StandInTest {

	@Test
	public void firstStartChecksTheVersionThenShowsTheFeaturePages() throws Exception {
		SplashActivity splash = open(SplashActivity.class);
		Activity feature = follow(splash);

		Map<String, String> check = api.getRequests("app/update/latest").get(0).query;
		// The app reports its own version code, 1, and its OS type in the query.
		assertEquals("1", check.get("appvercode"));
		assertEquals("android", check.get("ostype"));
		assertTrue(feature instanceof FeatureActivity);
		assertTrue(splash.isFinishing());
		// firstIn is now false, which is what makes a later start skip the feature pages.
		assertFalse(app.getSharedPreferences("user", 0).getBoolean("firstIn", true));
		ViewPager pager = (ViewPager) feature.findViewById(R.id.id_pager);
		// The tour has three pages, and the last one holds the 立即体验 button.
		assertEquals(3, pager.getAdapter().getCount());
		// the system brings the pages back after it has stopped the app
		Bundle saved = new Bundle();
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(feature, saved);
		// A second FeatureActivity is built from the saved Bundle, and its last page must still
		// show the button after restoration.
		ActivityController<FeatureActivity> again = Robolectric.buildActivity(FeatureActivity.class).setup(saved);
		ViewPager pages = (ViewPager) again.get().findViewById(R.id.id_pager);
		pages.setCurrentItem(2);
		idle();
		assertNotNull(shownText(pages, "立即体验"));
		// The restored copy is torn down, so the clicks that follow reach only the first
		// activity's pager.
		again.pause().stop().destroy();
		pager.setCurrentItem(2);
		idle();
		click(pager, "立即体验");
		// The main looper clock is advanced 100 ms so that delayed main-thread work can run before
		// the login screen is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		awaitStarted(UserLogonActivity.class);
	}

	/**
	 * Set by offer(), so a test can follow the splash that showed the update dialog.
	 */
	private SplashActivity splash;

	/** a start that finds version 2.0 on the server */
	private Dialog offer() throws Exception {
		// The stub answer carries version code 2, which is above the reported 1, and an apk URL
		// served by the stub itself.
		api.put("app/update/latest", "{\"result\":0,\"description\":\"操作成功\",\"data\":{\"appvercode\":2,\"appvername\":\"2.0\",\"appurl\":\""
				+ api.getUrl() + "app/files/new.apk\",\"description\":\"修复若干问题\"}}");
		splash = open(SplashActivity.class);
		// The dialog appears only after the asynchronous version request answers, so the test
		// polls for it.
		await(() -> ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aNewerVersionOffersTheUpdateThatMayBeDeclined() throws Exception {
		Dialog dialog = offer();
		// The message is built from appvername, appvercode and the answer's description, joined by
		// a line break.
		assertEquals("发现新版本: v 2.0 (build 2), 是否更新?\n修复若干问题",
				text(dialog, R.id.tv_version_msg));

		dialog.findViewById(R.id.bt_version_cancel).performClick();
		assertTrue(follow(splash) instanceof FeatureActivity);
	}

	@Test
	public void anUpdateThatIsNotThisAppsPackageIsRefused() throws Exception {
		offer().findViewById(R.id.bt_version_updata).performClick();

		assertTrue(follow(splash) instanceof FeatureActivity);
		assertEquals(1, api.getRequests("app/files/new.apk").size());
		// The apk is fetched once, but because its package is not this app's, no copy is kept
		// under zuv/update and the start goes on.
		assertFalse(new File(app.getFilesDir(), "zuv/update/zuv-parent-2.apk").exists());
	}

	@Test
	public void aLaterStartSignsInWithTheSavedAccount() throws Exception {
		// firstIn set to false together with a saved user name and password selects the automatic
		// sign-in path.
		app.getSharedPreferences("user", 0).edit().putBoolean("firstIn", false).putString("username", "13800000000")
				.putString("password", "123456").commit();
		Activity home = follow(open(SplashActivity.class));

		assertTrue(home instanceof UserMainActivity);
		JSONObject signin = new JSONObject(api.getRequests("account/login/signin").get(0).body);
		// The credentials are the MD5 of the user name, a fixed middle value and the MD5 of the
		// password, joined by colons.
		assertEquals(Utils.MD5("13800000000:5f3a9c1e:" + Utils.MD5("123456")), signin.getString("credentials"));
		// After signing in, the zone list is fetched exactly once.
		assertEquals(1, api.getRequests("activity/getzone").size());
	}

	@Test
	public void aVersionAnswerWithoutDataGoesOnToTheFeaturePages() throws Exception {
		// An answer with result 0 but no data object is treated as having no update.
		api.put("app/update/latest", "{\"result\":0,\"description\":\"操作成功\"}");

		assertTrue(follow(open(SplashActivity.class)) instanceof FeatureActivity);
	}

	@Test
	public void aRefusedSavedAccountLeadsToTheLoginScreen() throws Exception {
		app.getSharedPreferences("user", 0).edit().putBoolean("firstIn", false).putString("username", "13800000000")
				.putString("password", "654321").commit();
		// Result 1002 from authorize stops the start before any signin request is sent.
		api.put("account/login/authorize", "{\"result\":1002,\"description\":\"用户名或密码不正确\"}");
		SplashActivity splash = open(SplashActivity.class);

		assertTrue(follow(splash) instanceof UserLoginActivity);
		assertTrue(splash.isFinishing());
		assertEquals(0, api.getRequests("account/login/signin").size());
	}

	@Test
	public void aStoppedDispatchLeadsToTheLoginScreen() throws Exception {
		app.getSharedPreferences("user", 0).edit().putBoolean("firstIn", false).putString("username", "13800000000")
				.putString("password", "123456").commit();
		// Result 2 from the server dispatch request also ends on the login screen, even with a
		// valid saved account.
		api.put("gslb/servers", "{\"result\":2,\"description\":\"服务暂停\"}");

		assertTrue(follow(open(SplashActivity.class)) instanceof UserLoginActivity);
	}
}
