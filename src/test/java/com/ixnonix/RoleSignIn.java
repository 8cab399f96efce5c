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
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.main.activity.SplashActivity;
import com.ixnonix.utils.StaticData;
import com.lanratra.engine.push.message.MessageReq;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stubs.servers.ApiServer;

/** Signs the sample account in on the login screen, as a parent or (with the answers changed) as a teacher, and waits for the push logon. */
public abstract class RoleSignIn extends StandInTest {

	/**
	 * Puts back the flags that outlive a test in the one test process as a new start of the app has them: before these tests,
	 * and after them for the tests that sign in without the login screen.
	 */
	@Before
	@After
	public void resetProcessFlags() {
		StaticData.TOKEN_FLAG = true;
		StaticData.LOGIN_FLAG = true;
		StaticData.SEND_BACK_FLAG = false;
	}

	protected void signIn(final String usertype) throws Exception {
		if (!"parent".equals(usertype)) {
			api.put("account/login/authorize", "{\"result\":0,\"data\":{\"nonce\":\"5f3a9c1e\",\"usertype\":\"" + usertype + "\"}}");
			api.put("account/login/signin", "{\"result\":0,\"data\":{\"userid\":10001,\"accesstoken\":\"7d1c0e2b9a4f\",\"expiretime\":4102444800000,"
					+ "\"usertype\":\"" + usertype + "\",\"mobilephone\":\"13800000000\",\"realname\":\"王建国\",\"groupid\":3001,"
					+ "\"schoolid\":2001,\"classname\":\"大一班\"}}");
		}
		push.addUser("13800000000", "10001");
		Robolectric.buildActivity(SplashActivity.class).create();
		startRequestedServices();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("13800000000");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		final boolean[] main = new boolean[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				Intent started;
				while ((started = shadowOf(app).getNextStartedActivity()) != null) {
					main[0] |= started.getComponent() != null && started.getComponent().getClassName().equals(UserMainActivity.class.getName());
				}
				// and the user's babies (parent) or classes (teacher) have come
				return main[0] && app.isPushLogined() && ("parent".equals(usertype) ? !app.getBabies(10001).isEmpty()
						&& app.getBabies(10001).get(0).getClassName() != null : app.getUser_2().getLastClassId() > 0);
			}
		});
	}

	/** A text message that the push server hands on from another user to the signed-in one, stamped a second later than now. */
	protected void pushText(String fromId, String text) {
		MessageReq req = new MessageReq();
		req.setFromId(fromId);
		req.setToId("10001");
		req.setType((byte) 1);
		req.setCreateTime((int) (System.currentTimeMillis() / 1000) + 1);
		req.setMsgData(text.getBytes(StandardCharsets.UTF_8));
		push.deliver(req);
	}

	/** Waits for the app to start the screen of the class, or an intent of the action; other screens started on the way (by timers of the sign-in) are passed over. */
	protected Intent awaitStarted(final String classOrAction) throws Exception {
		final Intent[] found = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				Intent started;
				while (found[0] == null && (started = shadowOf(app).getNextStartedActivity()) != null) {
					if (classOrAction.equals(started.getAction())
							|| (started.getComponent() != null && classOrAction.equals(started.getComponent().getClassName()))) {
						found[0] = started;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	protected Intent awaitStarted(Class<?> screen) throws Exception {
		return awaitStarted(screen.getName());
	}

	/** Waits until the stand-in got a request of the method on the path, and gives the first. */
	protected ApiServer.Request awaitRequest(final String method, final String path) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !requests(method, path).isEmpty();
			}
		});
		return requests(method, path).get(0);
	}

	/** The requests of a method that the stand-in got on the path. */
	protected List<ApiServer.Request> requests(String method, String path) {
		List<ApiServer.Request> result = new ArrayList<ApiServer.Request>();
		for (ApiServer.Request request : api.getRequests(path)) {
			if (request.method.equals(method)) {
				result.add(request);
			}
		}
		return result;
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
