package com.lanratra.android.common.service;

import com.ixnonix.StandInTest;
import com.ixnonix.main.activity.SplashActivity;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.event.EventUpdateDispatchReq;
import com.lanratra.android.common.event.EventUserLogonRes;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The service as SplashActivity starts it (its heartbeat alarm fires as the clock advances),
 * signed in as the login screen does it, with every event that the bus carries kept in order.
 */
public abstract class ServiceTest extends StandInTest {
	protected final List<Object> events = new CopyOnWriteArrayList<Object>();
	protected MainerService service;

	public void onEventMainThread(Object event) {
		events.add(event);
	}

	@Before
	public void startService() throws Exception {
		ShadowAlarmManager.setAutoSchedule(true);
		push.addUser("13800000000", "10001");
		Robolectric.buildActivity(SplashActivity.class).create();
		service = (MainerService) startRequestedServices();
		EventBus.getDefault().register(this);
	}

	/** What the login button does (UserLoginActivity): sets the flags, then asks for the dispatch. */
	protected EventUserLogonRes signIn(String password) throws Exception {
		StaticData.TOKEN_FLAG = true;
		StaticData.LOGIN_FLAG = true;
		EventBus.getDefault().post(new EventUpdateDispatchReq("13800000000", Utils.MD5(password)));
		return awaitEvent(EventUserLogonRes.class);
	}

	/** The first event of that type that the bus carried, once it came. */
	protected <T> T awaitEvent(final Class<T> type) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return first(type) != null;
			}
		});
		return first(type);
	}

	private <T> T first(Class<T> type) {
		for (Object event : events) {
			if (type.isInstance(event)) {
				return type.cast(event);
			}
		}
		return null;
	}
}
