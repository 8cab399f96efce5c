package com.ixnonix.actvity.personalset;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnonix.StandInTest;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.main.activity.SplashActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.event.EventUpdateDispatchReq;
import com.lanratra.android.common.event.EventUserLogonRes;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;

/** Signs the sample account in through the service, as the login screen does, before a profile screen is built. */
public abstract class SignedInTest extends StandInTest {
	private EventUserLogonRes logon;

	public void onEventMainThread(EventUserLogonRes res) {
		logon = res;
	}

	/** Leaves the login flags as a fresh start of the app finds them, for the tests after. */
	@After
	public void resetLoginFlags() {
		StaticData.TOKEN_FLAG = true;
		StaticData.LOGIN_FLAG = true;
	}

	/** usertype: the role the stand-in answers (the sample data are a parent's) */
	protected void signIn(String usertype) throws Exception {
		if (!"parent".equals(usertype)) {
			api.put("account/login/authorize", "{\"result\":0,\"data\":{\"nonce\":\"5f3a9c1e\",\"usertype\":\"" + usertype + "\"}}");
		}
		// a waiting dialog an earlier test left showing belongs to a window that is gone
		Field dialog = BaseConfig.class.getDeclaredField("dialog");
		dialog.setAccessible(true);
		dialog.set(null, null);
		// a later start of the app (the first shows the feature pages a second after)
		app.getSharedPreferences("user", 0).edit().putBoolean("firstIn", false).commit();
		Robolectric.buildActivity(SplashActivity.class).create();
		startRequestedServices();
		EventBus.getDefault().register(this);
		// as the login button does
		StaticData.TOKEN_FLAG = true;
		StaticData.LOGIN_FLAG = true;
		EventBus.getDefault().post(new EventUpdateDispatchReq("13800000000", Utils.MD5("123456")));
		// signed in when the splash screen, told of it, opens the home screen
		await(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(app).getNextStartedActivity();
				return logon != null && next != null && next.getComponent().getClassName().equals(UserMainActivity.class.getName());
			}
		});
		EventBus.getDefault().unregister(this);
	}
}
