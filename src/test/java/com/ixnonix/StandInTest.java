/*
 * Test base that runs the app in Robolectric against a local API server and a local push server,
 * and acts as the system for it. open, follow and runServices drive activity and service
 * lifecycles through controllers that the fields keep, so closeAll can end them. await and
 * awaitRequest advance the main looper while the servers answer on their own threads. The
 * remaining helpers find, click and read shown views by text or id.
 */
package com.ixnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.family.application.MyKidApplication;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.ApiServer;
import stubs.servers.PushServer;

/**
 * Runs the app against the two server stand-ins on 127.0.0.1, with the sample answers of stubs/data, and does
 * the host's part as the system does: opens the activities that the app starts, closes finished ones, runs each
 * requested service once (a later start is another onStartCommand on it). Then the user's part: type, click, read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	protected ApiServer api;
	protected PushServer push;
	protected MyKidApplication app;
	/**
	 * Every screen opened, in opening order, is kept here and never removed, so closeScreens and
	 * follow skip the ones already destroyed.
	 */
	private final List<ActivityController<?>> m_screens = new ArrayList<ActivityController<?>>();
	/**
	 * Keyed by class name, so a second start of the same service reuses its controller and only
	 * calls onStartCommand again.
	 */
	private final Map<String, ServiceController<?>> m_services = new HashMap<String, ServiceController<?>>();

	@Before
	public void startStandIns() throws Exception {
		newProcess();
		// Setting EventBus's static default instance to null makes getDefault build a new bus,
		// dropping subscribers left by earlier tests.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		// The sample answers are read from stubs/data, relative to the working directory of the
		// test run.
		api = new ApiServer(new File("stubs/data"));
		api.start();
		push = new PushServer();
		push.start();
		// All three base URL statics point at the local API server, so no request leaves the
		// machine.
		BaseConfig.TEST_IPSERVICE = api.getUrl();
		BaseConfig.EDUCATION_CARD_IPSERVICE = api.getUrl();
		StaticData.BASE_URL = api.getUrl();
		String here = api.getUrl().substring(0, api.getUrl().length() - 1);
		api.put("gslb/servers", "{\"result\":0,\"description\":\"ok\",\"data\":{\"apis\":\"" + here + "\",\"auth\":\"" + here
				+ "\",\"file\":\"" + here + "\",\"pushhost\":\"127.0.0.1\",\"pushport\":" + push.getPort() + "}}");
		app = (MyKidApplication) RuntimeEnvironment.getApplication();
		// Also seeds the preferences where the app keeps its push host and port, with the same
		// local address.
		app.getSharedPreferences(IConfig.SHARE_PREF_FILENAME, 0).edit()
				.putString(IConfig.SHARE_PREF_PARAM_PUSHHOST, "127.0.0.1")
				.putInt(IConfig.SHARE_PREF_PARAM_PUSHPORT, push.getPort()).commit();
	}

	/** closes what is still open, as the process's end does */
	@After
	public void closeAll() throws Exception {
		// Screens close before services are destroyed, and both before the servers stop, so
		// nothing still running loses its server mid-call.
		closeScreens();
		for (ServiceController<?> service : m_services.values()) {
			// Each service is destroyed exactly once, because the map holds one controller per
			// class.
			service.destroy();
		}
		api.stop();
		push.stop();
		// The statics are reset again at the end, so state from this test does not reach whatever
		// runs next in the same JVM.
		newProcess();
	}

	/**
	 * The app's flags and waiting dialog as a new process has them: statics outlive a test here, and a dialog
	 * left open belongs to a window that is gone.
	 */
	protected static void newProcess() throws Exception {
		StaticData.LOGIN_FLAG = true;
		StaticData.TOKEN_FLAG = true;
		StaticData.SEND_BACK_FLAG = false;
		// The dialog field is private and static, so it is cleared through reflection.
		Field dialog = BaseConfig.class.getDeclaredField("dialog");
		dialog.setAccessible(true);
		dialog.set(null, null);
	}

	/** closes the open screens, as leaving the app with Back does */
	protected void closeScreens() {
		for (ActivityController<?> screen : m_screens) {
			// Screens already destroyed are skipped, so none goes through onDestroy twice.
			if (!screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		// a service the screen starts in onCreate is created before the screen's later messages run
		ActivityController<T> screen = Robolectric.buildActivity(type, intent.setClass(app, type)).create();
		m_screens.add(screen);
		runServices();
		// visible() attaches the window's views, so clicks and visibility checks behave as on a
		// shown screen.
		return screen.start().postCreate(null).resume().visible().get();
	}

	protected <T extends Activity> T open(Class<T> type) throws Exception {
		return open(type, new Intent());
	}

	/** Brings the open screen back to the front, as coming back to it does: it pauses and resumes. */
	protected void resume(Activity screen) {
		for (ActivityController<?> open : m_screens) {
			// Matches by identity, so only a screen opened through open can be resumed.
			if (open.get() == screen) {
				open.pause().resume();
				return;
			}
		}
		throw new AssertionError(screen + " is not open");
	}

	/** Waits until the activity starts another one, closes the finished screens and opens the new one. */
	protected Activity follow(Activity from) throws Exception {
		// Takes the next started intent from the app's queue, so that intent is consumed.
		Intent next = awaitStarted();
		for (ActivityController<?> screen : m_screens) {
			// Finishing screens are closed before the next one opens, in the order the system
			// would close them.
			if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		// Needs an explicit intent: with no component, getComponent gives null and this throws.
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	protected <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		Activity next = follow(from);
		// Exact class equality, so a subclass of the expected screen fails.
		assertEquals(type, next.getClass());
		return type.cast(next);
	}

	protected void runServices() throws Exception {
		Intent intent;
		// Drains the queue of started services. Each call consumes one intent until none is left.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<?> service = m_services.get(name);
			if (service == null) {
				// Created once, with the first intent that started it.
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				m_services.put(name, service);
			}
			// Every start passes flags 0 and start id 1.
			service.withIntent(intent).startCommand(0, 1);
		}
	}

	/** the running service of the type */
	protected <T extends Service> T service(Class<T> type) {
		// Returns the first match in HashMap order, which is unspecified when several services are
		// of the type.
		for (ServiceController<?> service : m_services.values()) {
			if (type.isInstance(service.get())) {
				return type.cast(service.get());
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " runs");
	}

	/** Runs the main looper until the condition holds, while the stand-ins answer on their threads. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Checks the condition before running the looper at all, so a condition that already holds
		// returns at once. Otherwise it fails after 15 s.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// idle runs the main looper's queued work. The sleep then gives the server threads
			// time to answer.
			idle();
			Thread.sleep(5);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that the app has started next (the given activity or another), or null. */
	protected static Intent nextStarted(Activity activity) {
		// Consumes the intent it returns, so a second call gives the one started after it.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits until the app starts an activity; gives its intent. */
	protected Intent awaitStarted() throws Exception {
		// peek leaves the intent queued, so the get that follows takes the same one.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	protected Intent awaitStarted(Class<? extends Activity> screen) throws Exception {
		Intent next = awaitStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** the sample answer of stubs/data for the path */
	protected static String sample(String path) throws Exception {
		// For example, "account/login/signin" reads stubs/data/account/login/signin.json.
		return new String(Files.readAllBytes(Paths.get("stubs/data", path + ".json")), StandardCharsets.UTF_8);
	}

	/**
	 * Waits until the stand-in has got the n-th request on the path, then until the looper has had nothing to do
	 * for a while: its answer is shown. Gives the request.
	 */
	protected ApiServer.Request awaitRequest(final String path, final int n) throws Exception {
		// n counts from 1, so n = 1 returns the first request, at index 0.
		await(() -> api.getRequests(path).size() >= n);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long quiet = System.currentTimeMillis();
		// The loop ends only after 200 ms in which the looper had nothing queued, and any work
		// resets the clock. If work arrives at 150 ms, the total wait is at least 350 ms.
		while (System.currentTimeMillis() - quiet < 200) {
			if (!looper.isIdle()) {
				looper.idle();
				quiet = System.currentTimeMillis();
			}
			Thread.sleep(5);
		}
		return api.getRequests(path).get(n - 1);
	}

	/** The last request the stand-in got on the path. */
	protected ApiServer.Request last(String path) {
		List<ApiServer.Request> requests = api.getRequests(path);
		// With no request on the path, this throws IndexOutOfBoundsException.
		return requests.get(requests.size() - 1);
	}

	/** The requests of a method that the stand-in got on the path. */
	protected List<ApiServer.Request> requests(String method, String path) {
		List<ApiServer.Request> result = new ArrayList<ApiServer.Request>();
		for (ApiServer.Request request : api.getRequests(path)) {
			// Method names are compared exactly, so the method must match in case too.
			if (request.method.equals(method)) {
				result.add(request);
			}
		}
		return result;
	}

	protected static String toast() {
		// The text of the latest toast, or null when none has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void awaitToast(final String text) throws Exception {
		// equals on a null toast text is false, so this waits until a toast with exactly this text
		// is the latest one.
		await(() -> text.equals(toast()));
	}

	/** Runs the main looper until the text is shown under root (root included). */
	protected static void awaitText(final View root, final String text) throws Exception {
		await(() -> shownText(root, text) != null);
	}

	protected static void awaitCount(final AdapterView<?> list, final int count) throws Exception {
		// populateItems lays out the rows after the count is reached, so their child views exist
		// for getChildAt.
		await(() -> list.getCount() == count);
		shadowOf(list).populateItems();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs whatever the click posted to the main looper before returning.
		idle();
	}

	/** clicks the shown clickable view under root that has the given text */
	protected static void click(View root, String text) {
		// Takes the first match in depth-first order. A text view that is not clickable never
		// matches, even if its text is equal.
		for (TextView view : shown(root)) {
			if (view.isClickable() && text.equals(view.getText().toString())) {
				view.performClick();
				return;
			}
		}
		// The failure message lists every shown text under root, which shows what was on screen
		// instead.
		throw new AssertionError("no " + text + " in " + texts(root));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The shown text view under root (root included) whose text is the given one, or null. */
	protected static TextView shownText(View root, String text) {
		for (TextView view : shown(root)) {
			if (text.equals(view.getText().toString())) {
				return view;
			}
		}
		return null;
	}

	/** the texts of the shown TextViews (buttons, fields) under the view, in order, each followed by "|" */
	protected static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		// Order is depth-first with each parent before its children, the same order shown returns.
		for (TextView text : shown(view)) {
			// as drawn: a password field shows its dots
			texts.append(text.getTransformationMethod() instanceof PasswordTransformationMethod
					? text.getTransformationMethod().getTransformation(text.getText(), text) : text.getText()).append('|');
		}
		return texts.toString();
	}

	/** the shown TextViews with a text under the view (itself included), in order */
	private static List<TextView> shown(View view) {
		List<TextView> shown = new ArrayList<TextView>();
		// A view that is invisible or gone hides its whole subtree. Ancestors above the given view
		// are not checked.
		if (view.getVisibility() != View.VISIBLE) {
			return shown;
		}
		// Text views with empty text are left out, but their children are still walked.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.add((TextView) view);
		}
		// Children are walked in index order, so the result reads top-down in layout order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shown.addAll(shown(((ViewGroup) view).getChildAt(i)));
		}
		return shown;
	}

	/** Clicks the view and waits for the popup window that it opens (at once or on the stand-in's answer). */
	protected View clickForPopup(Activity activity, int id) throws Exception {
		// Remembers the popup shown before the click, so one left showing from earlier cannot
		// satisfy the wait.
		final PopupWindow before = shadowOf(app).getLatestPopupWindow();
		click(activity, id);
		await(() -> {
			PopupWindow now = shadowOf(app).getLatestPopupWindow();
			// The popup must be a different one and still showing. A popup opened and closed
			// before the check is missed.
			return now != null && now != before && now.isShowing();
		});
		return popup();
	}

	/** The content of the popup window shown last. */
	protected View popup() {
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/** Clicks the row of the list in the popup shown last. */
	protected void pick(int listId, int position) {
		ListView list = (ListView) popup().findViewById(listId);
		// populateItems lays out the rows, so getChildAt finds a view at the position.
		shadowOf(list).populateItems();
		// Fires the list's item click listener with that row view, the position and the adapter's
		// id, as a tap would.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	/** The row at the position of a list (its headers counted), as the adapter makes it. */
	protected static View row(ListView list, int position) {
		// Builds a new row without a recycled view, not the one on screen, so clicks on it reach
		// only listeners the adapter sets on the row.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the list's "查看更多" footer. */
	protected static void loadMore(ListView list) {
		((ViewGroup) row(list, list.getAdapter().getCount() - 1)).getChildAt(0).performClick();
	}

	/** Drags a finger over the view from one height to another and lets go, as a pull to refresh or to load more. */
	protected static void drag(View view, int fromY, int toY) {
		long now = SystemClock.uptimeMillis();
		// x stays at 10. Event times run 1 ms apart from the down at now to the up at now + 6.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		// Five evenly spaced moves: from 100 to 600 they land at 200, 300, 400, 500 and 600, and
		// the up repeats 600.
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 6, MotionEvent.ACTION_UP, 10, toY, 0));
	}
}
