package com.lanratra.android.teacher.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.actvity.personalset.SignedInTest;
import com.lanratra.android.teacher.ui.activity.ProfileDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class FragmentProfileTest extends SignedInTest {
	@Test
	public void showsTheStoredTeacher() throws Exception {
		signIn("teacher");
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		main.findViewById(R.id.tv_main_tab_profile).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("王建国", ((TextView) main.findViewById(R.id.tv_profile_name)).getText().toString());
		assertEquals("120", ((TextView) main.findViewById(R.id.tv_profile_integral)).getText().toString());
		main.findViewById(R.id.psimg_headportrait_profile).performClick();
		ProfileDetailActivity detail = Robolectric.buildActivity(ProfileDetailActivity.class, nextStarted(main)).setup().get();
		assertEquals("13800000000", ((TextView) detail.findViewById(R.id.tv_pi_account)).getText().toString());
	}
}
