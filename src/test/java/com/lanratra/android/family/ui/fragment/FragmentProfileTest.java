package com.lanratra.android.family.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.actvity.personalset.SignedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class FragmentProfileTest extends SignedInTest {
	@Test
	public void showsTheStoredParentAndBaby() throws Exception {
		signIn("parent");
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		main.findViewById(R.id.tv_main_tab_profile).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("王小宝的爸爸", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("王小宝", ((TextView) main.findViewById(R.id.tv_profile_mychild)).getText().toString());
		assertEquals("爸爸", ((TextView) main.findViewById(R.id.tv_profile_relation)).getText().toString());
		assertEquals("120", ((TextView) main.findViewById(R.id.tv_profile_integral)).getText().toString());
	}
}
