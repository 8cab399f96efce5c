/*
 * Sends a family invite from the phone-number screen and checks the code screen. A 10-digit number
 * is refused with a toast, and an 11-digit one sends the invite and closes the screen. The invite
 * body carries the number and the relation passed in, plus the baby and class ids of the signed-in
 * account. The code screen names the number and, after the confirm click, counts down and stops
 * the button from being clicked.
 */
package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.json.JSONObject;
import org.junit.Test;

public class ProfileEnterPhoneNumberActivityTest extends SignedInTest {

	@Test
	public void theInviteGoesToTheNumberAndTheCodeScreenCountsDown() throws Exception {
		signIn("parent");
		Activity phone = open(ProfileEnterPhoneNumberActivity.class,
				new Intent(app, ProfileEnterPhoneNumberActivity.class).putExtra("relation", "妈妈"));
		// Ten digits fail the number check, so only a toast follows.
		type(phone, R.id.et_epn_phonenumber, "1390000000");
		phone.findViewById(R.id.bt_epn_next).performClick();
		awaitToast("请输入正确的手机号码");
		type(phone, R.id.et_epn_phonenumber, "13900000000");
		phone.findViewById(R.id.bt_epn_next).performClick();
		awaitToast("已成功发送邀请");
		assertTrue(phone.isFinishing());
		assertEquals(1, api.getRequests("nsm/users/10001/homeinvites").size());
		JSONObject invite = new JSONObject(api.getRequests("nsm/users/10001/homeinvites").get(0).body);
		// The four fields are joined into one string so that a single assertion checks them
		// together.
		assertEquals("13900000000|妈妈|5001|4001", invite.getString("invitephone") + "|" + invite.getString("relation") + "|"
				+ invite.getLong("babyid") + "|" + invite.getLong("classid"));

		final Activity code = open(ProfileEnterVerificationCodeActivity.class,
				new Intent(app, ProfileEnterVerificationCodeActivity.class).putExtra("phonenumber", "13900000000"));
		assertEquals("验证码已发送至13900000000", text(code, R.id.tv_evc_hint1));
		type(code, R.id.et_evc_verificationcode, "5201");
		code.findViewById(R.id.bt_evc_determine).performClick();
		// The countdown shows 59 seconds left in the label, and the confirm button stays disabled
		// while it runs.
		await(() -> "重新发送 (59)".equals(text(code, R.id.tv_evc_hint2)));
		assertTrue(!code.findViewById(R.id.bt_evc_determine).isClickable());
	}
}
