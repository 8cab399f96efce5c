package com.ixnonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnonix.utils.StaticData;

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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for the screens: opens started activities, closes finished ones, runs each
 * requested service once (a later start is another onStartCommand on it), as the system does.
 */
public abstract class HostTest extends StandInTest {
	private final List<ActivityController<?>> m_screens = new ArrayList<ActivityController<?>>();
	private final Map<String, ServiceController<?>> m_services = new HashMap<String, ServiceController<?>>();

	/** the app's flags as a new process has them (statics outlive a test here) */
	@Before
	public void newProcess() {
		StaticData.LOGIN_FLAG = true;
		StaticData.TOKEN_FLAG = true;
	}

	/** closes the open screens, as leaving the app with Back does */
	protected void closeScreens() {
		for (ActivityController<?> screen : m_screens) {
			if (!screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
	}

	/** closes what is still open and leaves the flags as a new process has them, as the process's end does */
	@After
	public void closeAll() {
		closeScreens();
		for (ServiceController<?> service : m_services.values()) {
			service.destroy();
		}
		newProcess();
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		// a service the screen starts in onCreate is created before the screen's later messages run
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).create();
		m_screens.add(screen);
		runServices();
		return screen.start().postCreate(null).resume().visible().get();
	}

	protected <T extends Activity> T open(Class<T> type) throws Exception {
		return open(type, new Intent(app, type));
	}

	/** Waits until the activity starts another one, closes the finished screens and opens the new one. */
	protected Activity follow(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = nextStarted(from)) != null;
			}
		});
		for (ActivityController<?> screen : m_screens) {
			if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		return open(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
	}

	protected void runServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<?> service = m_services.get(name);
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				m_services.put(name, service);
			}
			service.withIntent(intent).startCommand(0, 1);
		}
	}

	/** the sample answer of stubs/data for the path */
	protected static String sample(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get("stubs/data", path + ".json")), StandardCharsets.UTF_8);
	}

	protected void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** clicks the shown clickable view under root that has the given text */
	protected static void click(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("no " + text + " in " + texts(root));
		}
		view.performClick();
	}

	private static View find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && root.isClickable() && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** the texts of the shown TextViews (buttons, fields) under the view, in order */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			TextView text = (TextView) view;
			// as drawn: a password field shows its dots
			texts.add((text.getTransformationMethod() instanceof PasswordTransformationMethod
					? text.getTransformationMethod().getTransformation(text.getText(), text) : text.getText()).toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
