/*
 * Tests changing what the signed-in user acts as: switching identity, the parent choosing a class
 * or child, and the teacher choosing a class from the profile tab or at first login. Each choice
 * must update the app's stored user or baby record. When the home screen resumes, it must show the
 * new name and class. It must also ask the notice board for the new class id.
 */
package com.ixnonix.actvity.personalset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.family.ui.activity.ProfileChooseBabyActivity;
import com.lanratra.android.teacher.ui.activity.ProfileChooseClassesActivity;
import com.lanratra.android.teacher.ui.activity.UserChooseClassesActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SwitchTest extends SignedInTest {

	/**
	 * Two classes in the same school and grade; choosing the second (class 4002, group 3002) lets
	 * each test tell a real change from the default 4001 and 3001.
	 */
	private static final String TWO_CLASSES = "{\"result\":0,\"data\":{\"classes\":["
			+ "{\"groupid\":3001,\"classid\":4001,\"classname\":\"大一班\",\"gradeid\":7001,\"schoolid\":2001,\"rolename\":\"班主任\"},"
			+ "{\"groupid\":3002,\"classid\":4002,\"classname\":\"大二班\",\"gradeid\":7001,\"schoolid\":2001,\"rolename\":\"老师\"}]}}";

	@Test
	public void switchesTheIdentityAndTheHomeScreenReloads() throws Exception {
		signIn("parent");
		UserMainActivity main = open(UserMainActivity.class);
		TextView name = (TextView) main.findViewById(R.id.tv_main_name);
		assertEquals("王小宝的爸爸", name.getText().toString());
		main.findViewById(R.id.tv_main_tab_profile).performClick();
		click(main.findViewById(R.id.fl_main_tab), "选择身份");
		SwitchActivity screen = follow(main, SwitchActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		awaitCount(list, 2);
		// Row 1 is a teacher identity of the same account; choosing it sends usertype teacher with
		// that row's group id and closes the switch screen.
		assertEquals("大一班 王建国老师", text(list.getChildAt(1), R.id.tv_name));
		list.performItemClick(list.getChildAt(1), 1, 1);
		await(screen::isFinishing);
		JSONObject body = new JSONObject(api.getRequests("account/login/switchidentity").get(0).body);
		assertEquals("teacher", body.getString("usertype"));
		assertEquals("3001", body.getString("groupid"));
		assertEquals("teacher", app.getUserType());
		// Resuming makes the home screen re-read the identity, so the name changes from the parent
		// form to the teacher's own name.
		resume(main);
		assertEquals("王建国", name.getText().toString());
		assertEquals("大一班", text(main, R.id.tv_main_classname));
	}

	@Test
	public void selectsTheClass() throws Exception {
		signIn("parent");
		api.put("nsm/users/10001/classes", TWO_CLASSES);
		UserMainActivity main = open(UserMainActivity.class);
		SelectClassActivity screen = fromProfile(main, "选择班级", SelectClassActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		awaitCount(list, 2);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Selecting writes the class id into StaticData and the group id into the cached baby
		// record at once, before the home screen is resumed.
		assertEquals("4002", StaticData.class_id);
		assertEquals(3002, app.getBaby(5001).getGroupId());
		resume(main);
		assertEquals("大二班", text(main, R.id.tv_main_classname));
		// The first notice board request came from opening the home screen; the second, made on
		// resume, must carry the new class id.
		assertEquals("4002", awaitRequest("nsm/users/10001/noticBoard", 2).query.get("classid"));
	}

	@Test
	public void choosesTheBabyFromTheProfileTab() throws Exception {
		signIn("parent");
		api.put("nsm/users/10001/babys", "{\"result\":0,\"data\":{\"babys\":["
				+ "{\"babyid\":5001,\"babyname\":\"王小宝\",\"relation\":\"爸爸\",\"groupid\":3001,\"classid\":4001,\"schoolid\":2001},"
				+ "{\"babyid\":5002,\"babyname\":\"王小贝\",\"relation\":\"爸爸\",\"groupid\":3002,\"classid\":4002,\"classname\":\"大二班\",\"schoolid\":2001}]}}");
		UserMainActivity main = open(UserMainActivity.class);
		main.findViewById(R.id.tv_main_tab_profile).performClick();
		idle();
		main.findViewById(R.id.rl_profile_mychild).performClick();
		// The chooser is started for a result, so the test takes the started intent, opens the
		// chooser with it and later hands the result back to main by hand.
		Intent choose = nextStarted(main);
		ProfileChooseBabyActivity screen = open(ProfileChooseBabyActivity.class, choose);
		ListView list = (ListView) screen.findViewById(R.id.lv_mychild);
		awaitCount(list, 2);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(5002, app.getUser_2().getLastBabyId());
		assertEquals(3002, app.getUser_2().getLastGroupId());
		// Delivering the chooser's result code and intent must make main redraw the profile tab
		// and header for the chosen baby without a resume.
		shadowOf(main).receiveResult(choose, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("王小贝", text(main, R.id.tv_profile_mychild));
		assertEquals("王小贝的爸爸", text(main, R.id.tv_main_name));
		assertEquals("大二班", text(main, R.id.tv_main_classname));
		assertEquals("4002", awaitRequest("nsm/users/10001/noticBoard", 2).query.get("classid"));
	}

	@Test
	public void choosesTheTeachersClass() throws Exception {
		signIn("teacher");
		api.put("nsm/users/10001/classes", TWO_CLASSES);
		UserMainActivity main = open(UserMainActivity.class);
		ProfileChooseClassesActivity screen = fromProfile(main, "选择班级", ProfileChooseClassesActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.lv_mychild);
		awaitCount(list, 2);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(4002, app.getUser_2().getLastClassId());
		assertEquals(3002, app.getUser_2().getLastGroupId());
		resume(main);
		assertEquals("大二班", text(main, R.id.tv_main_classname));
		assertEquals("4002", awaitRequest("nsm/users/10001/noticBoard", 2).query.get("classid"));
	}

	@Test
	public void choosesTheClassAtFirstLogin() throws Exception {
		signIn("teacher");
		api.put("nsm/users/10001/classes", TWO_CLASSES);
		UserChooseClassesActivity screen = open(UserChooseClassesActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.lv_ucb);
		awaitCount(list, 2);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// At first login the choice is confirmed in a dialog naming the class; the stored class id
		// is checked after the confirm button, and the container screen must then open with that
		// class.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("你选择的班级是: 大二班", text(dialog, R.id.tv_choosechild_msg));
		dialog.findViewById(R.id.bt_choosechild_determine).performClick();
		assertEquals(4002, app.getUser_2().getLastClassId());
		Activity home = follow(screen, com.lanratra.android.family.ui.activity.ContainerActivity.class);
		assertEquals("大二班", text(home, R.id.tv_main_classname));
	}
}
