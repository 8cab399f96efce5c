/*
 * Covers the personal-settings flows of a signed-in user against the stubbed server. Each test
 * reaches a screen, enters bad input to get the toast that blocks sending, then enters valid
 * input. It then checks the request body, that the screen finishes and what local state changed.
 * The password test also starts a new process to show the next sign-in uses the changed password.
 * The last test runs every local password check before a server refusal that must keep the screen
 * open.
 */
package com.ixnonix.actvity.personalset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.UserLoginActivity;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.main.activity.SplashActivity;
import com.ixnonix.utils.Utils;
import com.lanratra.android.teacher.ui.activity.ProfileCopyRightsActivity;

import org.json.JSONObject;
import org.junit.Test;

public class PersonalSetTest extends SignedInTest {

	@Test
	public void changesThePassword() throws Exception {
		signIn("parent");
		PersonalSetActivity set = fromProfile("设置", PersonalSetActivity.class);
		set.findViewById(R.id.rl_changepsw).performClick();
		ChangepswActivity screen = follow(set, ChangepswActivity.class);
		type(screen, R.id.oldpsw, "123456");
		type(screen, R.id.newpsw, "abc12345");
		type(screen, R.id.surenewpsw, "abc12345");
		screen.findViewById(R.id.sure_change).performClick();
		// The test waits for the update request before checking that the screen finished; the body
		// carries the account and the new password only as its MD5 hash.
		JSONObject body = new JSONObject(awaitRequest("account/login/updatePassword", 1).body);
		await(screen::isFinishing);
		assertEquals("13800000000", body.getString("username"));
		assertEquals(Utils.MD5("abc12345"), body.getString("newpassword"));
		assertEquals("修改成功", toast());

		// the next start signs in with the new password, hashed once
		closeScreens();
		newProcess();
		// After the restart the splash screen must go straight to the main screen, so no login
		// form appears after a password change.
		assertTrue(follow(open(SplashActivity.class)) instanceof UserMainActivity);
		assertEquals(Utils.MD5("13800000000:5f3a9c1e:" + Utils.MD5("abc12345")), new JSONObject(last("account/login/signin").body).getString("credentials"));
	}

	@Test
	public void changesTheRealName() throws Exception {
		signIn("teacher");
		UserMainActivity main = open(UserMainActivity.class);
		PersonalMessageActivity message = fromProfile(main, "个人信息", PersonalMessageActivity.class);
		assertEquals("王建国", text(message, R.id.tv_nich));
		assertEquals("13800000000", text(message, R.id.tv_phonenumber));
		message.findViewById(R.id.rl_nich).performClick();
		PersonalMessageNichActivity screen = follow(message, PersonalMessageNichActivity.class);
		// A single space must be refused like an empty name, so blank input counts as empty.
		type(screen, R.id.edit_nich, " ");
		screen.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入用户名！", toast());
		type(screen, R.id.edit_nich, "王大国");
		screen.findViewById(R.id.tv_right).performClick();
		JSONObject body = new JSONObject(awaitRequest("account/users/update/10001", 1).body);
		await(screen::isFinishing);
		assertEquals("王大国", body.getString("realname"));
		// Calling onResume directly and then resuming main checks that both screens re-read the
		// new name rather than keeping the value they showed on entry.
		message.onResume();
		assertEquals("王大国", text(message, R.id.tv_nich));
		resume(main);
		assertEquals("王大国", text(main, R.id.tv_main_name));
	}

	@Test
	public void changesTheBabyName() throws Exception {
		signIn("parent");
		BabyMessageActivity baby = fromProfile("宝宝信息", BabyMessageActivity.class);
		assertEquals("王小宝", text(baby, R.id.tv_babyname));
		baby.findViewById(R.id.rl_babyname).performClick();
		PersonalMessageChangeNameActivity screen = follow(baby, PersonalMessageChangeNameActivity.class);
		// Saving with the field untouched must give the empty-name toast and send nothing.
		screen.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入昵称！", toast());
		type(screen, R.id.edit_babyname, "王小明");
		screen.findViewById(R.id.tv_right).performClick();
		JSONObject body = new JSONObject(awaitRequest("children/users/updatename", 1).body);
		await(screen::isFinishing);
		assertEquals("王小明", body.getString("childname"));
		assertEquals("5001", body.getString("childid"));
		// Besides the request, the rename must leave the static UserMainActivity.WOSHIGET set to
		// "changeiswho".
		assertEquals("changeiswho", UserMainActivity.WOSHIGET);
	}

	@Test
	public void sendsFeedback() throws Exception {
		signIn("parent");
		PersonalSetActivity set = fromProfile("设置", PersonalSetActivity.class);
		set.findViewById(R.id.rl_aboutwomen).performClick();
		// The about row must start ProfileCopyRightsActivity while the settings screen stays
		// usable for the feedback row clicked next.
		awaitStarted(ProfileCopyRightsActivity.class);
		set.findViewById(R.id.rl_fankui).performClick();
		FanKuiActivity screen = follow(set, FanKuiActivity.class);
		// The phone field is prefilled with the signed-in account's number.
		assertEquals("13800000000", text(screen, R.id.et_phonenb));
		type(screen, R.id.et_fankuicontent, "  ");
		screen.findViewById(R.id.btn_commit).performClick();
		assertEquals("请填写提交意见！", toast());
		// This text is over fifty characters and must get the too-long toast, just as the
		// whitespace-only content before it got the empty one.
		type(screen, R.id.et_fankuicontent, "这是一条超过五十个字的意见这是一条超过五十个字的意见这是一条超过五十个字的意见这是一条超过五十个字的意见");
		screen.findViewById(R.id.btn_commit).performClick();
		assertEquals("您的内容过长！", toast());
		type(screen, R.id.et_fankuicontent, "通知能否早点发");
		screen.findViewById(R.id.btn_commit).performClick();
		JSONObject body = new JSONObject(awaitRequest("app/reports/suggestions", 1).body);
		await(screen::isFinishing);
		assertEquals("通知能否早点发", body.getString("contents"));
	}

	@Test
	public void invitesAFriend() throws Exception {
		signIn("parent");
		InvitationFriendsActivity screen = open(InvitationFriendsActivity.class);
		// An eleven-digit number that does not fit the phone format is refused locally; the valid
		// number is then sent with the parent's current baby id.
		type(screen, R.id.edit_phone, "12345678901");
		screen.findViewById(R.id.btn_send).performClick();
		assertEquals("手机号码输入有误！", toast());
		type(screen, R.id.edit_phone, "13700000000");
		screen.findViewById(R.id.btn_send).performClick();
		JSONObject body = new JSONObject(awaitRequest("nsm/users/10001/homeinvites", 1).body);
		await(screen::isFinishing);
		assertEquals("13700000000", body.getString("invitephone"));
		assertEquals("5001", body.getString("babyid"));
	}

	@Test
	public void choosesWhoIAm() throws Exception {
		signIn("parent");
		IsWhoActivity screen = fromProfile("我是", IsWhoActivity.class);
		// Choosing the mother row sends the relation at once with no confirm step, and the cached
		// baby record must take the new relation too.
		screen.findViewById(R.id.rl_chosemum).performClick();
		JSONObject body = new JSONObject(awaitRequest("nsm/users/10001/babys/5001", 1).body);
		await(screen::isFinishing);
		assertEquals("妈妈", body.getString("relation"));
		assertEquals("妈妈", app.getBaby(5001).getRelation());
	}

	@Test
	public void changesTheAccount() throws Exception {
		signIn("parent");
		PersonalMessageActivity message = fromProfile("个人信息", PersonalMessageActivity.class);
		message.findViewById(R.id.rl_phonenumbert).performClick();
		PersonalMessageChageAccountActivity screen = follow(message, PersonalMessageChageAccountActivity.class);
		// The change-account flow walks three panels: the current number is refused as not new, a
		// seven-digit number as malformed, and only a valid new number hides the first panel and
		// shows the second.
		type(screen, R.id.edit_newphone, "13800000000");
		screen.findViewById(R.id.btn_next).performClick();
		assertEquals("请输入新的手机号！", toast());
		type(screen, R.id.edit_newphone, "1390000");
		screen.findViewById(R.id.btn_next).performClick();
		assertEquals("手机号码输入有误！", toast());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bujuone).getVisibility());
		type(screen, R.id.edit_newphone, "13900000001");
		screen.findViewById(R.id.btn_next).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.ll_bujuone).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bujuotwo).getVisibility());
		screen.findViewById(R.id.ll_yama).performClick();
		// The code request goes to the new number, and the code typed afterwards travels in the
		// update body as captcha.
		assertEquals("13900000001", new JSONObject(awaitRequest("account/users/getVerificationCode", 1).body).getString("mobilenum"));
		type(screen, R.id.edit_yanzhma, "1234");
		screen.findViewById(R.id.btn_nexttwo).performClick();
		JSONObject body = new JSONObject(awaitRequest("account/users/update/10001", 1).body);
		assertEquals("1234", body.getString("captcha"));
		// Waits until the cached user record holds the new number before checking that the third
		// panel is shown.
		await(() -> "13900000001".equals(app.getUser_2().getUserAccount()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bujuthree).getVisibility());
		screen.findViewById(R.id.btn_sure).performClick();
		// Confirming on the last panel leads to the login screen, so the user signs in again with
		// the new account.
		awaitStarted(UserLoginActivity.class);
	}
	@Test
	public void refusesABadPasswordChangeAndShowsTheServersRefusal() throws Exception {
		signIn("parent");
		PersonalSetActivity set = fromProfile("设置", PersonalSetActivity.class);
		set.findViewById(R.id.rl_changepsw).performClick();
		ChangepswActivity screen = follow(set, ChangepswActivity.class);
		// Each row holds the old password, new password, confirmation and expected toast. In turn
		// they cover an empty old password, a new one that is too short, an empty confirmation and
		// a mismatch.
		String[][] cases = { { "", "abc12345", "abc12345", "请输入原密码！" }, { "123456", "abc", "abc", "新密码请输入（6~16）位英文字母或数字！" },
				{ "123456", "abc12345", "", "请确认输入新密码！" }, { "123456", "abc12345", "abc12346", "两次输入密码不正确，请重新输入！" } };
		for (String[] form : cases) {
			type(screen, R.id.oldpsw, form[0]);
			type(screen, R.id.newpsw, form[1]);
			type(screen, R.id.surenewpsw, form[2]);
			screen.findViewById(R.id.sure_change).performClick();
			assertEquals(form[3], toast());
		}
		// The fields still hold the mismatch case, so only the confirmation is retyped to make the
		// form valid. The stub refuses with result 1, and its description must become the toast.
		api.put("account/login/updatePassword", "{\"result\":1,\"description\":\"原密码错误\"}");
		type(screen, R.id.surenewpsw, "abc12345");
		screen.findViewById(R.id.sure_change).performClick();
		awaitToast("原密码错误");
		assertTrue(!screen.isFinishing());
		// Exactly one request proves that the four invalid forms above were all stopped before
		// reaching the server.
		assertEquals(1, api.getRequests("account/login/updatePassword").size());
	}
}
