/*
 * Tests the logon path from a first start, and gesture sign-in on a later start, using StandInTest
 * instead of a signed-in base. logOn reaches the logon screen once per test through splash and the
 * feature pages and keeps it in the logon field. Later calls only retype the fields and press
 * logon on that same screen. draw sends touches across the gesture pad, and the tests check the
 * validation texts, the stored gesture and the sign-in that a verified gesture makes.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixnonix.R;
import com.ixnonix.StandInTest;
import com.ixnonix.main.activity.SplashActivity;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.ui.activity.ContainerActivity;
import com.lanratra.android.family.ui.activity.UserChooseBabyActivity;

import java.time.Duration;

import org.junit.Test;

public class UserLogonActivityTest extends StandInTest {

	/**
	 * The logon screen reached by the first logOn call. It is null until then and is reused for
	 * every later attempt in the same test.
	 */
	private Activity logon;

	/** the first start's way to the logon screen: splash, feature pages, 立即体验 */
	private Activity logOn(String account, String password) throws Exception {
		if (logon == null) {
			Activity feature = follow(open(SplashActivity.class));
			ViewPager pages = (ViewPager) feature.findViewById(R.id.id_pager);
			// The pager is moved to page 2, where the button is found and clicked by its 立即体验
			// text.
			pages.setCurrentItem(2);
			idle();
			click(pages, "立即体验");
			// The main looper is advanced by 100 ms before following, so work posted with a short
			// delay after the click has run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			logon = follow(feature);
		}
		type(logon, R.id.edit_login_account, account);
		type(logon, R.id.edit_login_passwd, password);
		logon.findViewById(R.id.btn_user_logon).performClick();
		return logon;
	}

	/** draws the path through the given points (1 to 9, row by row) on the screen's gesture pad */
	private static void draw(Activity screen, int... points) {
		idle();
		// The pad is the first child of the gesture container. Children 0 to 8 are the nine
		// points, and child 9 is the view that receives the touches.
		ViewGroup pad = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.gesture_container)).getChildAt(0);
		View line = pad.getChildAt(9);
		long time = SystemClock.uptimeMillis();
		// The loop runs one step past the last point. Step 0 sends DOWN at the first point, the
		// last step sends UP at the final point again (Math.min clamps the index), and the steps
		// between send MOVE. For 1,2,3,6 that gives DOWN@1, MOVE@2, MOVE@3, MOVE@6, UP@6. An empty
		// points array would index -1.
		for (int i = 0; i <= points.length; i++) {
			View point = pad.getChildAt(points[Math.min(i, points.length - 1)] - 1);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Each touch lands at the centre of the point's laid-out bounds, so the layout must be
			// done before drawing.
			line.dispatchTouchEvent(MotionEvent.obtain(time, time, action, (point.getLeft() + point.getRight()) / 2f,
					(point.getTop() + point.getBottom()) / 2f, 0));
		}
		idle();
	}

	private static String info(Activity screen) {
		return text(screen, R.id.text_user_info);
	}

	@Test
	public void logonOpensTheHomeAndAWrongPasswordStays() throws Exception {
		logOn("", "123456");
		awaitToast("账号不能为空");
		api.put("account/login/signin", "{\"result\":1002,\"description\":\"密码错误\"}");
		logOn("13800000000", "654321");
		awaitToast("登录失败:密码错误");
		// A refused logon leaves the test on the same screen, with no next screen started.
		assertNull(nextStarted(logon));

		api.put("account/login/signin", sample("account/login/signin"));
		// The zone stub is edited so that activityzone is 1, and the home then shows the game-zone
		// entry checked below.
		api.put("activity/getzone", sample("activity/getzone").replace("\"activityzone\": 0", "\"activityzone\": 1"));
		final Activity home = follow(logOn("13800000000", "123456"));
		assertTrue(home instanceof ContainerActivity);
		// as after the login screen: the game zone's entry and the ads
		assertTrue(texts(home.findViewById(R.id.gv_main)).contains("|课程游戏|"));
		final ViewPager ads = (ViewPager) home.findViewById(R.id.vp);
		// The ad pager fills asynchronously, so the test waits until it has three pages.
		await(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
	}

	@Test
	public void aParentsFirstLogonSetsThePasswordAndChoosesTheChild() throws Exception {
		// With changepasswd true, the parent goes to the initial-password screen and from there to
		// choosing a child.
		api.put("account/login/signin", sample("account/login/signin").replace("\"changepasswd\": false", "\"changepasswd\": true"));
		Activity initPass = follow(logOn("13800000000", "123456"), UserInitPassActivity.class);
		type(initPass, R.id.edit_initpass_pass1, "abc123");
		type(initPass, R.id.edit_initpass_pass2, "abc123");
		initPass.findViewById(R.id.btn_initpass_execute).performClick();
		follow(initPass, UserChooseBabyActivity.class);
	}

	@Test
	public void aGestureSetUpSignsInOnALaterStart() throws Exception {
		follow(logOn("13800000000", "123456"));
		Activity setup = open(ProfileGestureSetupActivity.class);
		draw(setup, 1, 2, 3);
		// A three-point path is refused, and nothing is stored.
		assertEquals("最少链接4个点, 请重新输入", info(setup));
		draw(setup, 1, 2, 3, 6);
		draw(setup, 1, 2, 3, 5);
		// The second path differs from the first in its last point, 5 instead of 6, so the
		// confirmation is refused.
		assertEquals("与上一次绘制不一致，请重新绘制", info(setup));
		// Advancing the looper by 1300 ms lets the work the screen posted with a delay after the
		// message run before the next draw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		// This path matches the first accepted one, 1,2,3,6, which was kept through the mismatch,
		// so setup completes. The points are stored as the digits "1236".
		draw(setup, 1, 2, 3, 6);
		assertTrue(setup.isFinishing());
		User user = app.getUser_2();
		assertEquals("1236", user.getUserGesture());
		assertTrue(user.isUseGesture());
		closeScreens();

		// a later start, the account kept
		newProcess();
		Activity verify = open(UserGestureVerifyActivity.class);
		assertEquals("13800000000", text(verify, R.id.text_user_mobile));
		// The path 1,5,9,6 differs from the stored 1236, so it is refused.
		draw(verify, 1, 5, 9, 6);
		assertEquals("密码错误", info(verify));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		draw(verify, 1, 2, 3, 6);
		assertTrue(follow(verify) instanceof ContainerActivity);
		// The gesture sign-in sends a second signin request using the kept account.
		assertEquals(2, api.getRequests("account/login/signin").size());
	}
}
