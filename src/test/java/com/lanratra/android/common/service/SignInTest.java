package com.lanratra.android.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.event.EventUserLogonRes;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ServiceTest {

	@Test
	public void signsInThroughDispatchAuthorizeAndSignin() throws Exception {
		EventUserLogonRes res = signIn("123456");
		assertEquals(1, res.getResultCode());
		assertEquals("13800000000", app.getUser_2().getUserAccount());
		assertEquals("parent", app.getUserType());
		JsonObject body = new Gson().fromJson(api.getRequests("account/login/signin").get(0).body, JsonObject.class);
		assertEquals(Utils.MD5("13800000000:5f3a9c1e:" + Utils.MD5("123456")), body.get("credentials").getAsString());
	}

	@Test
	public void wrongPasswordReportsTheServersMessage() throws Exception {
		api.put("account/login/signin", "{\"result\":10003,\"description\":\"密码错误\"}");
		EventUserLogonRes res = signIn("654321");
		assertEquals(0, res.getResultCode());
		assertEquals("密码错误", res.getResultMsg());
		assertEquals("登录失败:密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(app.getUser_2());
		assertFalse(app.isUserLogined());
	}
}
