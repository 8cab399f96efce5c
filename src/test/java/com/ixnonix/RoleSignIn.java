package com.ixnonix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnonix.actvity.UserLoginActivity;
import com.ixnonix.main.activity.SplashActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Signs the sample account in on the login screen, as a parent or (with the answers changed) as a teacher, and waits for the push logon. */
public abstract class RoleSignIn extends StandInTest {

	protected void signIn(String usertype) throws Exception {
		if (!"parent".equals(usertype)) {
			api.put("account/login/authorize", "{\"result\":0,\"data\":{\"nonce\":\"5f3a9c1e\",\"usertype\":\"" + usertype + "\"}}");
			api.put("account/login/signin", "{\"result\":0,\"data\":{\"userid\":10001,\"accesstoken\":\"7d1c0e2b9a4f\",\"expiretime\":4102444800000,"
					+ "\"usertype\":\"" + usertype + "\",\"mobilephone\":\"13800000000\",\"realname\":\"王建国\",\"groupid\":3001,"
					+ "\"schoolid\":2001,\"classid\":4001,\"classname\":\"大一班\"}}");
		}
		push.addUser("13800000000", "10001");
		Robolectric.buildActivity(SplashActivity.class).create();
		startRequestedServices();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("13800000000");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return app.isPushLogined();
			}
		});
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the screens that the sign-in opened
		}
	}

	/** Waits for the next screen that the app starts. */
	protected Intent awaitStarted() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits until the stand-in got a request on the path. */
	protected void awaitRequest(final String path) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !api.getRequests(path).isEmpty();
			}
		});
	}

	/** Scrolls the list to its top, pulls it down past its threshold and lets go, as a finger would. */
	protected void pullDown(ListView list) {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long now = android.os.SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** Taps the list's "查看更多" footer. */
	protected void loadMore(ListView list) {
		((ViewGroup) row(list, list.getAdapter().getCount() - 1)).getChildAt(0).performClick();
	}

	/** The row at the position of a list, as the list shows it. */
	protected View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
