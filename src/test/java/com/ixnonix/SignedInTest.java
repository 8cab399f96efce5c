/*
 * Test base that signs a user in through the real splash and login screens, then closes them so
 * each test opens the screens it needs. Every event posted on the default EventBus is recorded in
 * events in posting order, and awaitEvent searches that record. The role only rewrites the
 * server's sign-in answers, and the wait at the end depends on the role.
 */
package com.ixnonix;

import android.app.Activity;

import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.main.activity.SplashActivity;
import com.lanratra.engine.push.message.MessageReq;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;

/**
 * Signs the sample account (13800000000, user 10001) in on the login screen through the app's own chain (dispatch,
 * authorize, sign-in, push logon) in the role that the stand-in's answers give, and keeps every event that the bus
 * carries, in order.
 */
public abstract class SignedInTest extends StandInTest {
	/**
	 * Copy-on-write, so a scan in first never fails if an event is added while it iterates.
	 */
	protected final List<Object> events = new CopyOnWriteArrayList<Object>();

	/**
	 * The Object parameter makes this handler receive every event posted on the bus, delivered on
	 * the main thread.
	 */
	public void onEventMainThread(Object event) {
		events.add(event);
	}

	@Before
	public void listen() {
		EventBus.getDefault().register(this);
	}

	/** role: the user type that the authorize and sign-in answers give (the sample data are a parent's) */
	protected void signIn(final String role) throws Exception {
		// The sample answers are a parent's, so only other roles need rewriting. Every quoted
		// "parent" in both answers becomes the role, so "teacher" turns it into "\"teacher\"".
		if (!"parent".equals(role)) {
			api.put("account/login/authorize", sample("account/login/authorize").replace("\"parent\"", "\"" + role + "\""));
			api.put("account/login/signin", sample("account/login/signin").replace("\"parent\"", "\"" + role + "\""));
		}
		// The push server must know the account before the app logs on to it after sign-in.
		push.addUser("13800000000", "10001");
		// a later start of the app: the login screen (the first shows the feature pages)
		app.getSharedPreferences("user", 0).edit().putBoolean("firstIn", false).commit();
		// follow waits until the splash screen starts the next screen, then opens it.
		Activity login = follow(open(SplashActivity.class));
		type(login, R.id.username, "13800000000");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.login).performClick();
		// Waits only for the main screen's intent without opening it. The data checked next is
		// loaded in the background by the sign-in chain.
		awaitStarted(UserMainActivity.class);
		// and the user's babies (parent) or classes (teacher, school admin) have come
		await(() -> app.isPushLogined() && ("parent".equals(role) ? !app.getBabies(10001).isEmpty()
				&& app.getBabies(10001).get(0).getClassName() != null : app.getUser_2().getLastGradeId() > 0 || !role.matches("teacher|schadmin")));
		// Closes the login chain's screens before the test itself opens any.
		closeScreens();
	}

	/** Opens the home screen, taps 我的 and there the row with the text: the screen it opens. */
	protected <T extends Activity> T fromProfile(String row, Class<T> type) throws Exception {
		return fromProfile(open(UserMainActivity.class), row, type);
	}

	/** On the open home screen, taps 我的 and there the row with the text: the screen it opens. */
	protected <T extends Activity> T fromProfile(UserMainActivity main, String row, Class<T> type) throws Exception {
		click(main, R.id.tv_main_tab_profile);
		// The row is found by its text among the shown clickable views inside the tab container.
		click(main.findViewById(R.id.fl_main_tab), row);
		return follow(main, type);
	}

	/** The first event of that type that the bus carried, once it came. */
	protected <T> T awaitEvent(final Class<T> type) throws Exception {
		// The search runs again after the wait, because the lambda's result is not kept.
		await(() -> first(type) != null);
		return first(type);
	}

	/**
	 * Returns the earliest recorded event of the type, subclasses included, or null if none has
	 * come.
	 */
	private <T> T first(Class<T> type) {
		for (Object event : events) {
			if (type.isInstance(event)) {
				return type.cast(event);
			}
		}
		return null;
	}

	/** A text message that the push server hands on from another user to the signed-in one, stamped a second later than now. */
	protected void pushText(String fromId, String text) {
		MessageReq req = new MessageReq();
		req.setFromId(fromId);
		req.setToId("10001");
		req.setType((byte) 1);
		// Seconds since the epoch plus one, so the message is stamped after anything the app sends
		// at the same moment.
		req.setCreateTime((int) (System.currentTimeMillis() / 1000) + 1);
		// The text travels as UTF-8 bytes, so Chinese text survives the push channel.
		req.setMsgData(text.getBytes(StandardCharsets.UTF_8));
		push.deliver(req);
	}
}
