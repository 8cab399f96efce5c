/*
 * Walks a first sign-in from end to end. A rejected password shows the server's description in a
 * toast, and an accepted reply flagged changepasswd leads to the initial-password screen. That
 * screen refuses short and mismatched entries before sending the update, and the child chooser
 * then confirms a child through a dialog and opens the container. Each server reply is set with
 * api.put before the click that needs it, so the order of put and click matters.
 */
package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.StandInTest;
import com.ixnonix.utils.Utils;
import com.lanratra.android.family.service.MyKidService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserLogonActivityTest extends StandInTest {

	@Test
	public void aFirstLogonSetsThePasswordAndChoosesTheChild() throws Exception {
		app.startService(new Intent("com.lanratra.android.family.action.message", null, app, MyKidService.class));
		Activity logon = open(UserLogonActivity.class);
		api.put("account/login/signin", "{\"result\":1002,\"description\":\"密码错误\"}");
		type(logon, R.id.edit_login_account, "13800000000");
		type(logon, R.id.edit_login_passwd, "654321");
		logon.findViewById(R.id.btn_user_logon).performClick();
		awaitToast("登录失败:密码错误");
		// Only the changepasswd flag of the sample reply is flipped, and the assertion below shows
		// that this routes the sign-in to the initial-password screen.
		api.put("account/login/signin", sample("account/login/signin").replace("\"changepasswd\": false", "\"changepasswd\": true"));
		type(logon, R.id.edit_login_passwd, "123456");
		logon.findViewById(R.id.btn_user_logon).performClick();
		Activity initPass = follow(logon);

		assertTrue(initPass instanceof UserInitPassActivity);
		type(initPass, R.id.edit_initpass_pass1, "abc12");
		type(initPass, R.id.edit_initpass_pass2, "abc12");
		initPass.findViewById(R.id.btn_initpass_execute).performClick();
		awaitToast("请确认密码长度不小于6位");
		// Both entries here have six characters and differ only in the last one, so the length
		// rule passes and only the mismatch is left to fail.
		type(initPass, R.id.edit_initpass_pass2, "abc124");
		type(initPass, R.id.edit_initpass_pass1, "abc123");
		initPass.findViewById(R.id.btn_initpass_execute).performClick();
		awaitToast("2次输入密码不一致");
		type(initPass, R.id.edit_initpass_pass2, "abc123");
		initPass.findViewById(R.id.btn_initpass_execute).performClick();
		final Activity choose = follow(initPass);
		JSONObject change = new JSONObject(api.getRequests("account/login/updatePassword").get(0).body);
		// Both passwords go out as MD5 hashes, and the old one is the 123456 used to sign in, not
		// anything typed on this screen.
		assertEquals(Utils.MD5("123456"), change.getString("oldpassword"));
		assertEquals(Utils.MD5("abc123"), change.getString("newpassword"));

		final ListView babies = (ListView) choose.findViewById(R.id.lv_ucb);
		await(() -> babies.getAdapter().getCount() == 1);
		babies.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("你选择的孩子是: 王小宝", text(dialog, R.id.tv_choosechild_msg));
		dialog.findViewById(R.id.bt_choosechild_determine).performClick();
		assertTrue(follow(choose) instanceof ContainerActivity);
		// Confirming the dialog stores the chosen child on the user, whose last baby id becomes
		// 5001.
		assertEquals(5001, app.getUser_2().getLastBabyId());
	}
}
