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

	/** Runs the main looper until the stand-in has got n requests on the path. */
	protected void awaitRequests(final String path, final int n) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return api.getRequests(path).size() >= n;
			}
		});
		// lets the answer come back and be shown
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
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
