/*
 * Checks, after signing in through SignedInTest's helpers as the teacher account, that
 * UserMainActivity's profile tab shows the expected name and integral, and that tapping the head
 * portrait opens ProfileDetailActivity with the expected account.
 */
package com.lanratra.android.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.UserMainActivity;
import com.lanratra.android.teacher.ui.activity.ProfileDetailActivity;

import org.junit.Test;

public class FragmentProfileTest extends SignedInTest {
	@Test
	public void showsTheStoredTeacher() throws Exception {
		signIn("teacher");
		UserMainActivity main = open(UserMainActivity.class);
		main.findViewById(R.id.tv_main_tab_profile).performClick();
		idle();
		assertEquals("王建国", text(main, R.id.tv_profile_name));
		assertEquals("120", text(main, R.id.tv_profile_integral));
		main.findViewById(R.id.psimg_headportrait_profile).performClick();
		ProfileDetailActivity detail = follow(main, ProfileDetailActivity.class);
		assertEquals("13800000000", text(detail, R.id.tv_pi_account));
	}
}
