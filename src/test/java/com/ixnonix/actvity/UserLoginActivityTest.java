/*
 * Checks the login screen reached from the splash. A good account reaches the home screen with the
 * user stored in the app. An empty field or a refused password keeps the user on the login screen
 * with a toast. The @Before step sets firstIn false so every test's splash leads to login.
 */
package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixnonix.R;
import com.ixnonix.StandInTest;
import com.ixnonix.main.activity.SplashActivity;
import com.ixnonix.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class UserLoginActivityTest extends StandInTest {

	@Before
	public void notTheFirstStart() {
		app.getSharedPreferences("user", 0).edit().putBoolean("firstIn", false).commit();
	}

	/**
	 * Opens the sign-in form with denglu, fills both fields and submits. It returns the same login
	 * screen so callers can follow what it starts, and it can be called again on that screen after
	 * a failure.
	 */
	private Activity logIn(Activity login, String account, String password) {
		login.findViewById(R.id.denglu).performClick();
		type(login, R.id.username, account);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void loginOpensTheHomeScreenOfTheAccount() throws Exception {
		Activity login = follow(open(SplashActivity.class));
		assertTrue(login instanceof UserLoginActivity);

		Activity home = follow(logIn(login, "13800000000", "123456"));

		assertTrue(home instanceof UserMainActivity);
		JSONObject signin = new JSONObject(api.getRequests("account/login/signin").get(0).body);
		assertEquals("13800000000", signin.getString("username"));
		// The account goes out as typed in username. credentials is the MD5 of the account, the
		// fixed segment and the password's own MD5.
		assertEquals(Utils.MD5("13800000000:5f3a9c1e:" + Utils.MD5("123456")), signin.getString("credentials"));
		assertEquals("13800000000", app.getUser_2().getUserAccount());
		assertEquals("parent", app.getUserType());
		// The home screen shows the name and class from the sign-in answer.
		assertEquals("王小宝的爸爸", text(home, R.id.tv_main_name));
		assertEquals("大一班", text(home, R.id.tv_main_classname));
	}

	@Test
	public void anEmptyFieldOrAWrongPasswordShowsTheMessageAndStays() throws Exception {
		Activity login = follow(open(SplashActivity.class));
		logIn(login, "", "123456");
		awaitToast("账号不能为空");
		logIn(login, "13800000000", "");
		awaitToast("密码不能为空");
		// Both empty-field cases stop before any network step, so not even the server list request
		// goes out.
		assertTrue(api.getRequests("gslb/servers").isEmpty());

		// A non-zero result fails the login, and the toast appends the answer's description after
		// 登录失败:.
		api.put("account/login/signin", "{\"result\":1002,\"description\":\"密码错误\"}");
		logIn(login, "13800000000", "654321");
		awaitToast("登录失败:密码错误");
		// After the failure, no screen is started, no user is stored and the app is not logged in.
		assertNull(nextStarted(login));
		assertNull(app.getUser_2());
		assertFalse(app.isUserLogined());

		// With the normal answer restored, the same screen still signs in after a failure.
		api.put("account/login/signin", sample("account/login/signin"));
		assertTrue(follow(logIn(login, "13800000000", "123456")) instanceof UserMainActivity);
	}
}
