package com.ixnonix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.family.application.MyKidApplication;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.servers.ApiServer;
import stubs.servers.PushServer;

/**
 * Runs the app against the two server stand-ins on 127.0.0.1, with the sample answers of
 * stubs/data, and does the host's part: starts the services that the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	protected ApiServer api;
	protected PushServer push;
	protected MyKidApplication app;

	@Before
	public void startStandIns() throws Exception {
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		api = new ApiServer(new File("stubs/data"));
		api.start();
		push = new PushServer();
		push.start();
		BaseConfig.TEST_IPSERVICE = api.getUrl();
		StaticData.BASE_URL = api.getUrl();
		String here = api.getUrl().substring(0, api.getUrl().length() - 1);
		api.put("gslb/servers", "{\"result\":0,\"description\":\"ok\",\"data\":{\"apis\":\"" + here + "\",\"auth\":\"" + here
				+ "\",\"file\":\"" + here + "\",\"pushhost\":\"127.0.0.1\",\"pushport\":" + push.getPort() + "}}");
		app = (MyKidApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences(IConfig.SHARE_PREF_FILENAME, 0).edit()
				.putString(IConfig.SHARE_PREF_PARAM_PUSHHOST, "127.0.0.1")
				.putInt(IConfig.SHARE_PREF_PARAM_PUSHPORT, push.getPort()).commit();
	}

	@After
	public void stopStandIns() {
		api.stop();
		push.stop();
	}

	/** Creates and starts each service that the app has asked to start since the last call. */
	protected Service startRequestedServices() throws Exception {
		Service last = null;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
			last = controller.get();
		}
		return last;
	}

	/** Runs the main looper until the condition holds, while the stand-ins answer on their threads. */
	protected void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/** The activity that the given one has started last. */
	protected Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
