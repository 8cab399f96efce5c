package com.lanratra.android.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnonix.StandInTest;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.User;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.shadows.ShadowLooper;

import stubs.servers.ApiServer;

/**
 * A signed-in account (user 10002 of class 4001, grade 7001, school 2001, baby 5001) as the
 * service's sign-in and class list leave it, and a few ways to read the screens.
 */
public abstract class StaffTest extends StandInTest {

	protected void signIn(String usertype) {
		String here = api.getUrl().substring(0, api.getUrl().length() - 1);
		app.setServerURL(here, here, here, "127.0.0.1", push.getPort());
		app.setToken("7d1c0e2b9a4f", 4102444800000L);
		app.setUserType(usertype);
		User user = new User();
		user.setUserId(10002);
		user.setUserAccount("13900000000");
		user.setUserRealName("李老师");
		user.setActive(true);
		user.setLastSchoolId(2001);
		user.setLastClassId(4001);
		user.setLastGroupId(3001);
		user.setLastGradeId(7001);
		user.setLastBabyId(5001);
		app.setUser(user);
		StaticData.token = "7d1c0e2b9a4f";
		StaticData.userid = 10002;
		StaticData.usertype = usertype;
		StaticData.groupid = 3001;
		StaticData.school_id = 2001;
		StaticData.class_id = "4001";
		StaticData.baby_id = 5001;
	}

	/** The app's static state back as a fresh start has it, for the tests that follow. */
	@After
	public void signOut() {
		StaticData.token = "";
		StaticData.userid = 0;
		StaticData.usertype = "";
		StaticData.groupid = -1;
		StaticData.school_id = 0;
		StaticData.class_id = "0";
		StaticData.baby_id = 0;
		StaticData.AUTO_LOGIN = 0;
		StaticData.TOKEN_FLAG = true;
		StaticData.LOGIN_FLAG = true;
	}

	/**
	 * Runs the main looper until the stand-in has got n requests on the path, then until the
	 * looper has had nothing to do for a while: the answers are shown.
	 */
	protected void awaitRequests(final String path, final int n) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return api.getRequests(path).size() >= n;
			}
		});
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long quiet = System.currentTimeMillis();
		while (System.currentTimeMillis() - quiet < 200) {
			if (!looper.isIdle()) {
				looper.idle();
				quiet = System.currentTimeMillis();
			}
			Thread.sleep(5);
		}
	}

	/** The last request the stand-in got on the path. */
	protected ApiServer.Request last(String path) {
		List<ApiServer.Request> requests = api.getRequests(path);
		return requests.get(requests.size() - 1);
	}

	/** All texts shown under the view, joined by "|". */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
