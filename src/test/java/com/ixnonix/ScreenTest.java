package com.ixnonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnonix.main.activity.SplashActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.event.EventUpdateDispatchReq;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.ApiServer;

/** Screen steps for the tests: open a screen, type, click, wait for the stand-in and for the next screen. */
public abstract class ScreenTest extends StandInTest {

	/**
	 * Statics outlive a test: the progress dialog of BaseConfig (one left open belongs to a finished run) and the
	 * sign-in flag that the service clears; both are put back as a fresh start has them.
	 */
	@Before
	@After
	public void resetStatics() throws Exception {
		Field dialog = BaseConfig.class.getDeclaredField("dialog");
		dialog.setAccessible(true);
		dialog.set(null, null);
		StaticData.LOGIN_FLAG = true;
	}

	/** Signs the sample parent in through the service, as the login screen does, until the splash screen opens the home screen. */
	protected void signIn() throws Exception {
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		startRequestedServices();
		EventBus.getDefault().post(new EventUpdateDispatchReq("13800000000", Utils.MD5("123456")));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return app.getUser_2() != null && shadowOf(splash).peekNextStartedActivity() != null;
			}
		});
		while (shadowOf(splash).getNextStartedActivity() != null) {
		}
	}

	protected <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
	}

	/** Opens the screen that the given one has started, as the system would. */
	protected <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		Intent intent = awaitStarted(from);
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected Intent awaitStarted(final Activity from) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(from).getNextStartedActivity();
	}

	/** Waits until the stand-in has got the n-th request on the path; returns it. */
	protected ApiServer.Request awaitRequest(final String path, final int n) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return api.getRequests(path).size() >= n;
			}
		});
		return api.getRequests(path).get(n - 1);
	}

	/** Waits until the stand-in has got a request on the path with the query value; returns it. */
	protected ApiServer.Request awaitRequestWith(final String path, final String key, final String value) throws Exception {
		final ApiServer.Request[] found = new ApiServer.Request[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				for (ApiServer.Request request : api.getRequests(path)) {
					if (value.equals(request.query.get(key))) {
						found[0] = request;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	protected void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	/** Clicks the view and waits for the popup window that it opens (at once or on the stand-in's answer). */
	protected View clickForPopup(Activity activity, int id) throws Exception {
		final PopupWindow before = shadowOf(app).getLatestPopupWindow();
		click(activity, id);
		await(new Callable<Boolean>() {
			public Boolean call() {
				PopupWindow now = shadowOf(app).getLatestPopupWindow();
				return now != null && now != before && now.isShowing();
			}
		});
		return popup();
	}

	protected void awaitText(final TextView view, final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	protected void awaitCount(final android.widget.AdapterView<?> list, final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == count;
			}
		});
	}

	/** A condition: the view's background is the drawable resource. */
	protected Callable<Boolean> backgroundIs(final View view, final int drawable) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == drawable;
			}
		};
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	protected void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The content of the popup window shown last. */
	protected View popup() {
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/** Clicks the row of the list in the popup shown last, once the popup is there. */
	protected void pick(int listId, int position) throws Exception {
		ListView list = (ListView) popup().findViewById(listId);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
