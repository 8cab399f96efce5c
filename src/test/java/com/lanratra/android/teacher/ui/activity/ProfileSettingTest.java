package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixnonix.R;
import com.ixnonix.actvity.UserLoginActivity;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.actvity.personalset.PersonalSetActivity;
import com.ixnonix.actvity.personalset.SignedInTest;
import com.lanratra.android.common.persist.User;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ProfileSettingTest extends SignedInTest {

	private void awaitSignout() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !api.getRequests("account/login/signout").isEmpty();
			}
		});
		assertEquals("13800000000", new JSONObject(api.getRequests("account/login/signout").get(0).body).getString("username"));
	}

	@Test
	public void turnsTheGestureLockOnAndOffAndShowsTheCopyright() throws Exception {
		signIn("parent");
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		main.findViewById(R.id.tv_main_tab_profile).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.bt_profile_setting).performClick();
		ActivityController<ProfileSettingActivity> controller = Robolectric.buildActivity(ProfileSettingActivity.class, nextStarted(main)).setup();
		ProfileSettingActivity screen = controller.get();
		ToggleButton lock = (ToggleButton) screen.findViewById(R.id.tb_setting_usegesture);
		View change = screen.findViewById(R.id.bt_seting_changegestures);
		assertFalse(lock.isChecked());

		// no gesture yet: the setup screen opens; back without one, the lock is off again
		lock.performClick();
		assertEquals(ProfileGestureSetupActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		controller.pause().resume();
		assertFalse(lock.isChecked());

		User user = app.getUser_2();
		user.setUserGesture("01258");
		app.setUser(user);
		lock.performClick();
		assertNull(nextStarted(screen));
		assertTrue(app.getUser_2().isUseGesture());
		assertEquals(View.VISIBLE, change.getVisibility());
		lock.performClick();
		assertFalse(app.getUser_2().isUseGesture());
		assertEquals(View.GONE, change.getVisibility());

		screen.findViewById(R.id.bt_seting_aboutus).performClick();
		ProfileCopyRightsActivity about = Robolectric.buildActivity(ProfileCopyRightsActivity.class, nextStarted(screen)).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.tv_copyrights_version)).getText().toString().startsWith(about.getString(R.string.app_name)));
	}


	@Test
	public void logsOutBackToLogin() throws Exception {
		signIn("parent");
		app.getSharedPreferences("user", 0).edit().putString("username", "13800000000").putString("password", "e10adc").commit();
		PersonalSetActivity set = Robolectric.buildActivity(PersonalSetActivity.class).setup().get();
		set.findViewById(R.id.btn_tuichu).performClick();
		com.lanratra.android.family.ui.activity.ProfileExitDialogStyleActivity dialog = Robolectric
				.buildActivity(com.lanratra.android.family.ui.activity.ProfileExitDialogStyleActivity.class, nextStarted(set)).setup().get();
		dialog.findViewById(R.id.bt_exit_determineexit).performClick();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(dialog).getComponent().getClassName());
		assertEquals("", app.getSharedPreferences("user", 0).getString("password", null));
		assertTrue(set.isFinishing());
		awaitSignout();
	}

	@Test
	public void logsOutFromTheTeacherSettings() throws Exception {
		signIn("teacher");
		ProfileSettingActivity screen = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
		screen.findViewById(R.id.bt_seting_quit).performClick();
		ProfileExitDialogStyleActivity dialog = Robolectric.buildActivity(ProfileExitDialogStyleActivity.class, nextStarted(screen)).setup().get();
		dialog.findViewById(R.id.bt_exit_determineexit).performClick();
		assertTrue(screen.isFinishing());
		awaitSignout();
	}
	@Test
	public void sendsFeedbackFromTheSettings() throws Exception {
		signIn("teacher");
		ProfileSettingActivity settings = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
		settings.findViewById(R.id.bt_seting_feedback).performClick();
		final ProfileSettingFeedBackActivity screen = Robolectric.buildActivity(ProfileSettingFeedBackActivity.class, nextStarted(settings)).setup().get();
		EditText text = (EditText) screen.findViewById(R.id.et_feedback_send);
		screen.findViewById(R.id.bt_feedback_send).performClick();
		assertEquals("请填写反馈意见再提交！", ShadowToast.getTextOfLatestToast());
		text.setText("   ");
		screen.findViewById(R.id.bt_feedback_send).performClick();
		assertEquals("请填写有效内容！", ShadowToast.getTextOfLatestToast());
		text.setText("希望能按周查看考勤");
		screen.findViewById(R.id.bt_feedback_send).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		assertEquals(1, api.getRequests("app/reports/suggestions").size());
		JSONObject body = new JSONObject(api.getRequests("app/reports/suggestions").get(0).body);
		assertEquals("希望能按周查看考勤", body.getString("contents"));
		assertEquals("teacher", body.getString("apptype"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}
}
