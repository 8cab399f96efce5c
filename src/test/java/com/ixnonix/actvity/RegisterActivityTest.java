/*
 * Drives sign-up from start to finish through the screens, using the answers the api gives for
 * each path. A new account is registered with a texted code and starts as a public account. It
 * then enters a kindergarten invite code and adds a child, which makes it a parent, and a fresh
 * process signs in again without any typing. The second test answers the name check with one
 * matching child, so the flow goes through the list of found children and comes back with that
 * child's details filled in. Assertions read both the screens and the request bodies the api
 * recorded.
 */
package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.byl.datepicker.wheelview.WheelView;
import com.ixnonix.R;
import com.ixnonix.StandInTest;
import com.ixnonix.main.activity.SplashActivity;
import com.ixnonix.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RegisterActivityTest extends StandInTest {

	@Test
	public void aNewParentRegistersSignsInAndAddsTheChild() throws Exception {
		// With firstIn false the splash leads to the login screen, the same setup the login tests
		// use.
		app.getSharedPreferences("user", 0).edit().putBoolean("firstIn", false).commit();
		// The authorize answer has its role swapped to publics, so the newly registered account
		// starts as a public account, as isPublics confirms below.
		api.put("account/login/authorize", sample("account/login/authorize").replace("parent", "publics"));
		Activity login = follow(open(SplashActivity.class));
		login.findViewById(R.id.zhuce).performClick();
		Activity register = follow(login);
		type(register, R.id.phone_edt, "13800000000");
		// The code button sends the typed number as mobilenum and shows a success toast.
		register.findViewById(R.id.yzm_bt).performClick();
		awaitToast("成功");
		assertEquals("13800000000", new JSONObject(api.getRequests("register/getVerificationCode").get(0).body).getString("mobilenum"));
		type(register, R.id.yzm_edt, "361820");
		type(register, R.id.name_edt, "王建国");
		type(register, R.id.password_edt, "123456");
		type(register, R.id.password2_edt, "123456");
		click(register.getWindow().getDecorView(), "注册");
		// The home screen is followed from the login screen, not the register screen: once
		// registration succeeds, login is the screen that starts home.
		Activity home = follow(login);

		assertTrue(home instanceof UserMainActivity);
		JSONObject account = new JSONObject(api.getRequests("register/doUserRegister").get(0).body);
		assertEquals("361820", account.getString("captcha"));
		// The password travels as its MD5 hash, while the texted code is sent as typed.
		assertEquals(Utils.MD5("123456"), account.getString("password"));
		assertTrue(app.isPublics());

		// the invite code screen, as the child screen's 继续注册 opens it
		Activity code = open(CodeActivity.class);
		type(code, R.id.code_edt, "YG2015");
		click(code.getWindow().getDecorView(), "提交");
		// A valid invite code leads to the child screen, which shows the kindergarten named in the
		// answer.
		Activity kid = follow(code);
		assertEquals("阳光幼儿园", text(kid, R.id.yuan_name));
		((Spinner) kid.findViewById(R.id.classes_spinner)).setSelection(2);
		type(kid, R.id.kid_name_edt, "王小宝");
		kid.findViewById(R.id.cf_button).performClick();
		awaitToast("没有重名宝宝");
		((Spinner) kid.findViewById(R.id.people_spinner)).setSelection(2);
		((Spinner) kid.findViewById(R.id.sex_spinner)).setSelection(1);
		kid.findViewById(R.id.birthday).performClick();
		// The birthday field opens an AlertDialog of three wheels, fetched as the latest dialog.
		AlertDialog wheels = (AlertDialog) ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(2012 - 1950);
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(2);
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(6);
		// The year wheel counts from 1950, so index 2012 - 1950 = 62 picks 2012. Month index 2 and
		// day index 6 are zero based, which gives 2012/03/07. idle() then lets the field show it.
		wheels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2012/03/07", text(kid, R.id.birthday));
		click(kid.getWindow().getDecorView(), "提交");
		// The result dialog appears only after the save request returns, so the test waits for its
		// content view to exist.
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_dialogcontent) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("注册宝宝成功，继续添加宝宝吗？", text(done, R.id.tv_exit_dialogcontent));
		// Declining to add another child goes back to the home screen.
		done.findViewById(R.id.bt_exit_cancel).performClick();

		assertTrue(follow(kid) instanceof UserMainActivity);
		JSONObject child = new JSONObject(api.getRequests("children/saveChildrenInfo").get(0).body);
		// Traced from the picks above: class spinner position 2 sends classid 4002, people
		// position 2 sends relation 妈妈, and sex position 1 sends male. The birthday is sent as
		// three separate fields.
		assertEquals("4002", child.getString("classid"));
		assertEquals("王小宝", child.getString("childname"));
		assertEquals("2012/03/07", child.getString("birthyear") + "/" + child.getString("birthmonth") + "/" + child.getString("birthday"));
		assertEquals("妈妈", child.getString("relation"));
		assertEquals("male", child.getString("gender"));
		// Once a child is saved, the account counts as a parent.
		assertTrue(app.isParent());

		// the next start signs in with the password as typed
		closeScreens();
		// With the screens closed and a new process, the splash signs in with the saved account
		// and goes straight home. The credentials are the MD5 of the account, the fixed segment
		// and the password's own MD5.
		newProcess();
		assertTrue(follow(open(SplashActivity.class)) instanceof UserMainActivity);
		assertEquals(Utils.MD5("13800000000:5f3a9c1e:" + Utils.MD5("123456")), new JSONObject(last("account/login/signin").body).getString("credentials"));
	}

	@Test
	public void aNameTakenInTheClassOffersTheChildrenFound() throws Exception {
		// The name check answers index 0 with one child of the same name. The screen reports a
		// duplicate and starts the found list.
		api.put("children/checkChildName", "{\"result\":0,\"description\":\"成功\",\"data\":{\"index\":\"0\",\"childlist\":[{\"childid\":5001,"
				+ "\"childname\":\"王小宝\",\"fathername\":\"王建国\",\"mathername\":null,\"birthyear\":2012,\"birthmonth\":3,"
				+ "\"birthday\":7,\"classname\":\"大一班\",\"gender\":\"male\"}]}}");
		Activity code = open(CodeActivity.class);
		type(code, R.id.code_edt, "YG2015");
		click(code.getWindow().getDecorView(), "提交");
		Activity kid = follow(code);
		((Spinner) kid.findViewById(R.id.classes_spinner)).setSelection(1);
		type(kid, R.id.kid_name_edt, "王小宝");
		kid.findViewById(R.id.cf_button).performClick();
		awaitToast("有重名宝宝");
		Activity found = follow(kid);

		// The found screen's texts in view order, joined by |: title bar, count, the add button
		// and one card. The null mother name shows as 暂无, and gender male shows as 男.
		assertEquals("返回|检查重名宝宝|已为您找到1个重名宝宝|添加宝宝|王小宝|大一班 男|2012/3/7|爸爸：王建国|妈妈：暂无|确认|",
				texts(found.getWindow().getDecorView()));
		// Confirming copies the found child's name, its unpadded birthday 2012/3/7 and sex
		// position 1 back into the child screen.
		found.findViewById(R.id.kid_commit).performClick();
		Activity chosen = follow(found);
		assertEquals("王小宝", text(chosen, R.id.kid_name_edt));
		assertEquals("2012/3/7", text(chosen, R.id.birthday));
		assertEquals(1, ((Spinner) chosen.findViewById(R.id.sex_spinner)).getSelectedItemPosition());
	}
}
