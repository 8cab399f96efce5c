/*
 * Covers the settings screens for both roles: the gesture lock toggle, cache clearing, the about
 * screen, sign-out for a parent and for a teacher, and feedback. Turning the lock on needs a
 * stored gesture. Without one, the setup screen opens and the toggle is off again on resume. The
 * sign-out tests share awaitSignout, which waits for the signout request and checks that it names
 * the account's phone number.
 */
package com.lanratra.android.teacher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.UserLoginActivity;
import com.ixnonix.actvity.personalset.PersonalSetActivity;
import com.lanratra.android.common.persist.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileSettingTest extends SignedInTest {

	/**
	 * This waits until a signout request exists, then parses the first one's body as JSON and
	 * checks its username.
	 */
	private void awaitSignout() throws Exception {
		await(() -> !api.getRequests("account/login/signout").isEmpty());
		assertEquals("13800000000", new JSONObject(api.getRequests("account/login/signout").get(0).body).getString("username"));
	}

	@Test
	public void turnsTheGestureLockOnAndOffClearsTheCacheAndShowsTheCopyright() throws Exception {
		signIn("parent");
		ProfileSettingActivity screen = fromProfile("手势密码", ProfileSettingActivity.class);
		ToggleButton lock = (ToggleButton) screen.findViewById(R.id.tb_setting_usegesture);
		View change = screen.findViewById(R.id.bt_seting_changegestures);
		assertFalse(lock.isChecked());

		// no gesture yet: the setup screen opens; back without one, the lock is off again
		lock.performClick();
		awaitStarted(ProfileGestureSetupActivity.class);
		resume(screen);
		assertFalse(lock.isChecked());

		// A gesture is stored on the user and saved back before the second click, so the toggle
		// turns on in place and starts no screen.
		User user = app.getUser_2();
		user.setUserGesture("01258");
		app.setUser(user);
		lock.performClick();
		assertNull(nextStarted(screen));
		assertTrue(app.getUser_2().isUseGesture());
		// The change-gesture button follows the toggle: it is visible when the lock is on and gone
		// when it is off.
		assertEquals(View.VISIBLE, change.getVisibility());
		lock.performClick();
		assertFalse(app.getUser_2().isUseGesture());
		assertEquals(View.GONE, change.getVisibility());

		screen.findViewById(R.id.rl_setting_cleancache).performClick();
		// The clean-cache toast uses a custom view, so its text is read from that view's text
		// field.
		assertEquals("清除完成.", text(ShadowToast.getLatestToast().getView(), R.id.tv_customtoast));

		screen.findViewById(R.id.bt_seting_aboutus).performClick();
		ProfileCopyRightsActivity about = follow(screen, ProfileCopyRightsActivity.class);
		// The version text must begin with the app name string.
		assertTrue(text(about, R.id.tv_copyrights_version).startsWith(about.getString(R.string.app_name)));
	}

	@Test
	public void logsOutBackToLogin() throws Exception {
		signIn("parent");
		// A username and password are saved in the user preferences first, so the test can see
		// logout clearing the password.
		app.getSharedPreferences("user", 0).edit().putString("username", "13800000000").putString("password", "e10adc").commit();
		PersonalSetActivity set = fromProfile("设置", PersonalSetActivity.class);
		set.findViewById(R.id.btn_tuichu).performClick();
		// The parent's settings use the exit dialog from the family package, while the teacher
		// test below uses the one in this package.
		Activity dialog = follow(set, com.lanratra.android.family.ui.activity.ProfileExitDialogStyleActivity.class);
		dialog.findViewById(R.id.bt_exit_determineexit).performClick();
		awaitStarted(UserLoginActivity.class);
		// Logout leaves the password as an empty string; a removed key would return the null
		// default and fail this check.
		assertEquals("", app.getSharedPreferences("user", 0).getString("password", null));
		assertTrue(set.isFinishing());
		awaitSignout();
	}

	@Test
	public void logsOutFromTheTeacherSettings() throws Exception {
		signIn("teacher");
		ProfileSettingActivity screen = open(ProfileSettingActivity.class);
		screen.findViewById(R.id.bt_seting_quit).performClick();
		ProfileExitDialogStyleActivity dialog = follow(screen, ProfileExitDialogStyleActivity.class);
		dialog.findViewById(R.id.bt_exit_determineexit).performClick();
		assertTrue(screen.isFinishing());
		awaitSignout();
	}
	@Test
	public void sendsFeedbackFromTheSettings() throws Exception {
		signIn("teacher");
		ProfileSettingActivity settings = open(ProfileSettingActivity.class);
		settings.findViewById(R.id.bt_seting_feedback).performClick();
		final ProfileSettingFeedBackActivity screen = follow(settings, ProfileSettingFeedBackActivity.class);
		EditText text = (EditText) screen.findViewById(R.id.et_feedback_send);
		// Empty text and whitespace-only text are refused with different messages, and only the
		// third, real text is sent.
		screen.findViewById(R.id.bt_feedback_send).performClick();
		assertEquals("请填写反馈意见再提交！", toast());
		text.setText("   ");
		screen.findViewById(R.id.bt_feedback_send).performClick();
		assertEquals("请填写有效内容！", toast());
		text.setText("希望能按周查看考勤");
		screen.findViewById(R.id.bt_feedback_send).performClick();
		await(screen::isFinishing);
		// Exactly one suggestion request is made, and its body carries the contents and the
		// teacher app type.
		assertEquals(1, api.getRequests("app/reports/suggestions").size());
		JSONObject body = new JSONObject(api.getRequests("app/reports/suggestions").get(0).body);
		assertEquals("希望能按周查看考勤", body.getString("contents"));
		assertEquals("teacher", body.getString("apptype"));
		assertEquals("提交成功", toast());
	}
}
