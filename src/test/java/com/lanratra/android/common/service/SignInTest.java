package com.lanratra.android.common.service;

import static org.junit.Assert.assertEquals;

import com.ixnonix.StandInTest;
import com.ixnonix.main.activity.SplashActivity;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.event.EventUpdateDispatchReq;
import com.lanratra.android.common.event.EventUserLogonRes;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInTest extends StandInTest {
	private final List<EventUserLogonRes> logons = new ArrayList<EventUserLogonRes>();

	public void onEventMainThread(EventUserLogonRes res) {
		logons.add(res);
	}

	@Test
	public void signsInThroughDispatchAuthorizeAndSignin() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).create();
		startRequestedServices();
		EventBus.getDefault().register(this);
		EventBus.getDefault().post(new EventUpdateDispatchReq("13800000000", Utils.MD5("123456")));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !logons.isEmpty();
			}
		});
		assertEquals(1, logons.get(0).getResultCode());
		assertEquals("13800000000", app.getUser_2().getUserAccount());
	}
}
