package com.ixnonix.actvity.personalset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.actvity.UserLoginActivity;
import com.ixnonix.actvity.UserMainActivity;
import com.lanratra.android.teacher.ui.activity.ProfileCopyRightsActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PersonalSetTest extends SignedInTest {

	private void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private JSONObject awaitBody(final String path) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !api.getRequests(path).isEmpty();
			}
		});
		return new JSONObject(api.getRequests(path).get(0).body);
	}

	private void awaitFinish(final Activity screen) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	@Test
	public void changesThePassword() throws Exception {
		signIn("parent");
		PersonalSetActivity set = Robolectric.buildActivity(PersonalSetActivity.class).setup().get();
		set.findViewById(R.id.rl_changepsw).performClick();
		ChangepswActivity screen = Robolectric.buildActivity(ChangepswActivity.class, nextStarted(set)).setup().get();
		fill(screen, R.id.oldpsw, "123456");
		fill(screen, R.id.newpsw, "abc12345");
		fill(screen, R.id.surenewpsw, "abc12345");
		screen.findViewById(R.id.sure_change).performClick();
		JSONObject body = awaitBody("account/login/updatePassword");
		awaitFinish(screen);
		assertEquals("13800000000", body.getString("username"));
		assertEquals(com.ixnonix.utils.Utils.MD5("abc12345"), body.getString("newpassword"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changesTheRealName() throws Exception {
		signIn("parent");
		PersonalMessageActivity message = Robolectric.buildActivity(PersonalMessageActivity.class).setup().get();
		assertEquals("王建国", ((TextView) message.findViewById(R.id.tv_nich)).getText().toString());
		assertEquals("13800000000", ((TextView) message.findViewById(R.id.tv_phonenumber)).getText().toString());
		message.findViewById(R.id.rl_nich).performClick();
		PersonalMessageNichActivity screen = Robolectric.buildActivity(PersonalMessageNichActivity.class, nextStarted(message)).setup().get();
		fill(screen, R.id.edit_nich, "王大国");
		screen.findViewById(R.id.tv_right).performClick();
		JSONObject body = awaitBody("account/users/update/10001");
		awaitFinish(screen);
		assertEquals("王大国", body.getString("realname"));
		message.onResume();
		assertEquals("王大国", ((TextView) message.findViewById(R.id.tv_nich)).getText().toString());
	}

	@Test
	public void changesTheBabyName() throws Exception {
		signIn("parent");
		BabyMessageActivity baby = Robolectric.buildActivity(BabyMessageActivity.class).setup().get();
		assertEquals("王小宝", ((TextView) baby.findViewById(R.id.tv_babyname)).getText().toString());
		baby.findViewById(R.id.rl_babyname).performClick();
		PersonalMessageChangeNameActivity screen = Robolectric.buildActivity(PersonalMessageChangeNameActivity.class, nextStarted(baby)).setup().get();
		fill(screen, R.id.edit_babyname, "王小明");
		screen.findViewById(R.id.tv_right).performClick();
		JSONObject body = awaitBody("children/users/updatename");
		awaitFinish(screen);
		assertEquals("王小明", body.getString("childname"));
		assertEquals("5001", body.getString("childid"));
		assertEquals("changeiswho", UserMainActivity.WOSHIGET);
	}

	@Test
	public void sendsFeedback() throws Exception {
		signIn("parent");
		PersonalSetActivity set = Robolectric.buildActivity(PersonalSetActivity.class).setup().get();
		set.findViewById(R.id.rl_aboutwomen).performClick();
		assertEquals(ProfileCopyRightsActivity.class.getName(), nextStarted(set).getComponent().getClassName());
		set.findViewById(R.id.rl_fankui).performClick();
		FanKuiActivity screen = Robolectric.buildActivity(FanKuiActivity.class, nextStarted(set)).setup().get();
		assertEquals("13800000000", ((TextView) screen.findViewById(R.id.et_phonenb)).getText().toString());
		fill(screen, R.id.et_fankuicontent, "  ");
		screen.findViewById(R.id.btn_commit).performClick();
		assertEquals("请填写提交意见！", ShadowToast.getTextOfLatestToast());
		fill(screen, R.id.et_fankuicontent, "通知能否早点发");
		screen.findViewById(R.id.btn_commit).performClick();
		JSONObject body = awaitBody("app/reports/suggestions");
		awaitFinish(screen);
		assertEquals("通知能否早点发", body.getString("contents"));
	}

	@Test
	public void invitesAFriend() throws Exception {
		signIn("parent");
		InvitationFriendsActivity screen = Robolectric.buildActivity(InvitationFriendsActivity.class).setup().get();
		fill(screen, R.id.edit_phone, "13700000000");
		screen.findViewById(R.id.btn_send).performClick();
		JSONObject body = awaitBody("nsm/users/10001/homeinvites");
		awaitFinish(screen);
		assertEquals("13700000000", body.getString("invitephone"));
		assertEquals("5001", body.getString("babyid"));
	}

	@Test
	public void choosesWhoIAm() throws Exception {
		signIn("parent");
		IsWhoActivity screen = Robolectric.buildActivity(IsWhoActivity.class).setup().get();
		screen.findViewById(R.id.rl_chosemum).performClick();
		JSONObject body = awaitBody("nsm/users/10001/babys/5001");
		awaitFinish(screen);
		assertEquals("妈妈", body.getString("relation"));
		assertEquals("妈妈", app.getBaby(5001).getRelation());
	}

	@Test
	public void changesTheAccount() throws Exception {
		signIn("parent");
		PersonalMessageChageAccountActivity screen = Robolectric.buildActivity(PersonalMessageChageAccountActivity.class).setup().get();
		fill(screen, R.id.edit_newphone, "13900000001");
		screen.findViewById(R.id.btn_next).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.ll_bujuone).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bujuotwo).getVisibility());
		screen.findViewById(R.id.ll_yama).performClick();
		assertEquals("13900000001", awaitBody("account/users/getVerificationCode").getString("mobilenum"));
		fill(screen, R.id.edit_yanzhma, "1234");
		screen.findViewById(R.id.btn_nexttwo).performClick();
		JSONObject body = awaitBody("account/users/update/10001");
		assertEquals("1234", body.getString("captcha"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "13900000001".equals(app.getUser_2().getUserAccount());
			}
		});
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bujuthree).getVisibility());
		screen.findViewById(R.id.btn_sure).performClick();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
	}
	@Test
	public void refusesABadPasswordChangeAndShowsTheServersRefusal() throws Exception {
		signIn("parent");
		ChangepswActivity screen = Robolectric.buildActivity(ChangepswActivity.class).setup().get();
		String[][] cases = { { "", "abc12345", "abc12345", "请输入原密码！" }, { "123456", "abc", "abc", "新密码请输入（6~16）位英文字母或数字！" },
				{ "123456", "abc12345", "", "请确认输入新密码！" }, { "123456", "abc12345", "abc12346", "两次输入密码不正确，请重新输入！" } };
		for (String[] form : cases) {
			fill(screen, R.id.oldpsw, form[0]);
			fill(screen, R.id.newpsw, form[1]);
			fill(screen, R.id.surenewpsw, form[2]);
			screen.findViewById(R.id.sure_change).performClick();
			assertEquals(form[3], ShadowToast.getTextOfLatestToast());
		}
		api.put("account/login/updatePassword", "{\"result\":1,\"description\":\"原密码错误\"}");
		fill(screen, R.id.surenewpsw, "abc12345");
		screen.findViewById(R.id.sure_change).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "原密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(!screen.isFinishing());
		assertEquals(1, api.getRequests("account/login/updatePassword").size());
	}

	@Test
	public void refusesEmptyTextsAndWrongPhones() throws Exception {
		signIn("parent");
		FanKuiActivity feedback = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
		fill(feedback, R.id.et_fankuicontent, "这是一条超过五十个字的意见这是一条超过五十个字的意见这是一条超过五十个字的意见这是一条超过五十个字的意见");
		feedback.findViewById(R.id.btn_commit).performClick();
		assertEquals("您的内容过长！", ShadowToast.getTextOfLatestToast());
		PersonalMessageNichActivity nich = Robolectric.buildActivity(PersonalMessageNichActivity.class).setup().get();
		fill(nich, R.id.edit_nich, " ");
		nich.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
		PersonalMessageChangeNameActivity name = Robolectric.buildActivity(PersonalMessageChangeNameActivity.class).setup().get();
		name.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
		InvitationFriendsActivity invite = Robolectric.buildActivity(InvitationFriendsActivity.class).setup().get();
		fill(invite, R.id.edit_phone, "12345678901");
		invite.findViewById(R.id.btn_send).performClick();
		assertEquals("手机号码输入有误！", ShadowToast.getTextOfLatestToast());
		PersonalMessageChageAccountActivity account = Robolectric.buildActivity(PersonalMessageChageAccountActivity.class).setup().get();
		fill(account, R.id.edit_newphone, "1390000");
		account.findViewById(R.id.btn_next).performClick();
		assertEquals("手机号码输入有误！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, account.findViewById(R.id.ll_bujuone).getVisibility());
		ShadowLooper.idleMainLooper();
		for (String path : new String[] { "app/reports/suggestions", "account/users/update/10001", "children/users/updatename", "nsm/users/10001/homeinvites" }) {
			assertTrue(path, api.getRequests(path).isEmpty());
		}
	}
}
