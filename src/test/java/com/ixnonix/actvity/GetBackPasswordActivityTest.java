/*
 * Tests password recovery, from login through the SMS code to a new password, without signing in
 * first. The first test walks the whole path from the splash screen, then checks the JSON bodies
 * of the three account requests. The second checks that missing fields, a refused code and unequal
 * passwords each show a toast and go no further.
 */
package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixnonix.R;
import com.ixnonix.StandInTest;
import com.ixnonix.main.activity.SplashActivity;
import com.ixnonix.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;

public class GetBackPasswordActivityTest extends StandInTest {

	@Test
	public void anSmsCodeVerifiedResetsThePassword() throws Exception {
		// With firstIn false the splash leads to the login screen, which follow picks up.
		app.getSharedPreferences("user", 0).edit().putBoolean("firstIn", false).commit();
		Activity login = follow(open(SplashActivity.class));
		login.findViewById(R.id.zhaohuimima).performClick();
		Activity getBack = follow(login);
		type(getBack, R.id.phone_edt, "13800000000");
		getBack.findViewById(R.id.yzm_bt).performClick();
		awaitToast("成功");
		type(getBack, R.id.yzm_edt, "520131");
		// The next-step button is found by its text; it verifies the code before opening the
		// new-password screen.
		click(getBack.getWindow().getDecorView(), "下一步");
		Activity setPass = follow(getBack);
		type(setPass, R.id.password_edt, "abc123");
		type(setPass, R.id.password2_edt, "abc123");
		click(setPass.getWindow().getDecorView(), "确定");

		assertTrue(follow(setPass) instanceof UserLoginActivity);
		assertEquals("13800000000", new JSONObject(api.getRequests("account/login/requestPasswordResetSmsCode").get(0).body).getString("mobilephone"));
		assertEquals("520131", new JSONObject(api.getRequests("account/login/verifyPasswordResetSmsCode").get(0).body).getString("smscode"));
		JSONObject reset = new JSONObject(api.getRequests("account/login/resetPasswordBySmsCode").get(0).body);
		assertEquals("520131", reset.getString("smscode"));
		// The new password is sent as its MD5 hash, not as typed, and the code 520131 is sent
		// again with it.
		assertEquals(Utils.MD5("abc123"), reset.getString("newpassword"));
	}

	@Test
	public void aWrongCodeOrUnequalPasswordsShowTheMessageAndStay() throws Exception {
		Activity getBack = open(GetBackPasswordActivity.class);
		click(getBack.getWindow().getDecorView(), "下一步");
		awaitToast("请输完整信息");
		// A result 1003 answer is a refusal, and its description becomes the toast.
		api.put("account/login/verifyPasswordResetSmsCode", "{\"result\":\"1003\",\"description\":\"验证码错误\"}");
		type(getBack, R.id.phone_edt, "13800000000");
		type(getBack, R.id.yzm_edt, "000000");
		click(getBack.getWindow().getDecorView(), "下一步");
		awaitToast("验证码错误");
		// nextStarted is null, so no screen was started after the refusal.
		assertNull(nextStarted(getBack));

		// The new-password screen is opened directly with the phone and code extras the previous
		// step passes.
		Activity setPass = open(SetPasswordActivity.class,
				new Intent(app, SetPasswordActivity.class).putExtra("phone", "13800000000").putExtra("yzm", "520131"));
		type(setPass, R.id.password_edt, "abc123");
		type(setPass, R.id.password2_edt, "abc124");
		click(setPass.getWindow().getDecorView(), "确定");
		awaitToast("2次密码不一致");
		// Unequal passwords stop the screen before any reset request is sent.
		assertTrue(api.getRequests("account/login/resetPasswordBySmsCode").isEmpty());
	}
}
