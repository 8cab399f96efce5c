/*
 * Tests the profile tab and its detail screen. The stored parent and child appear on both screens.
 * A head-picture upload result posted on the event bus is saved both to the server and on the
 * signed-in user, and the invitation flow passes the chosen relation on to the phone-number
 * screen.
 */
package com.lanratra.android.family.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioButton;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.UserMainActivity;
import com.lanratra.android.common.event.EventUploadFileRes;
import com.lanratra.android.family.ui.activity.ProfileDetailActivity;
import com.lanratra.android.family.ui.activity.ProfileEnterPhoneNumberActivity;
import com.lanratra.android.family.ui.activity.ProfileInviteChooseRelationActivity;

import de.greenrobot.event.EventBus;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

public class FragmentProfileTest extends SignedInTest {

	/**
	 * Signs in as the parent, opens the main screen and switches to the profile tab, then calls
	 * idle so callers read the tab's views only after the switch has been processed.
	 */
	private UserMainActivity profileTab() throws Exception {
		signIn("parent");
		UserMainActivity main = open(UserMainActivity.class);
		main.findViewById(R.id.tv_main_tab_profile).performClick();
		idle();
		return main;
	}

	@Test
	public void showsTheStoredParentAndBaby() throws Exception {
		UserMainActivity main = profileTab();
		assertEquals("王小宝的爸爸", text(main, R.id.tv_name));
		assertEquals("王小宝", text(main, R.id.tv_profile_mychild));
		assertEquals("120", text(main, R.id.tv_profile_integral));
		ProfileDetailActivity detail = open(ProfileDetailActivity.class);
		assertEquals("13800000000", text(detail, R.id.tv_pi_account));
		assertEquals("爸爸", text(detail, R.id.tv_pi_relation));
		assertEquals("王小宝", text(detail, R.id.tv_pi_mychild));
	}

	@Test
	public void takesTheUploadedHeadPictureOnTheDetail() throws Exception {
		signIn("parent");
		api.put("account/users/10001", "{\"result\":0,\"description\":\"修改成功\"}");
		ProfileDetailActivity detail = open(ProfileDetailActivity.class);
		detail.findViewById(R.id.ll_pi_headportrait).performClick();
		// The event is built with the mylogoid extra from the started picker, which ties the
		// upload result to this screen's request.
		String logoid = nextStarted(detail).getStringExtra("mylogoid");
		EventBus.getDefault().post(new EventUploadFileRes(logoid, Collections.singletonMap("head.jpg", "20150101120000001.jpg"), 1, "ok"));
		// The user's logo URL takes the uploaded file name from the event's map, and the same name
		// goes out as iconfile in the update body.
		await(() -> "20150101120000001.jpg".equals(app.getUser_2().getUserLogoURL()));
		assertEquals("20150101120000001.jpg", new JSONObject(api.getRequests("account/users/10001").get(0).body).getString("iconfile"));
	}

	@Test
	public void invitesFamilyWithTheirRelation() throws Exception {
		UserMainActivity main = profileTab();
		main.findViewById(R.id.bt_profile_invitation).performClick();
		ProfileInviteChooseRelationActivity screen = follow(main, ProfileInviteChooseRelationActivity.class);
		((RadioButton) screen.findViewById(R.id.rb_relation_grandma)).setChecked(true);
		// Checking the radio button alone starts the phone-number screen, with no confirm button
		// pressed.
		Intent next = awaitStarted(ProfileEnterPhoneNumberActivity.class);
		assertEquals(screen.getString(R.string.grandma), next.getStringExtra("relation"));
	}
}
