package com.ixnonix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnonix.main.activity.SplashActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.event.EventUpdateDispatchReq;
import com.lanratra.android.common.event.EventUserLogonRes;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;

/**
 * Signs the sample account in through the service, as the login screen does, in the given role:
 * the authorize and sign-in answers say that user type.
 */
public abstract class HomeSignIn extends StandInTest {
	private boolean m_logon;

	public void onEventMainThread(EventUserLogonRes res) {
		m_logon = res.getResultCode() == 1;
	}

	/**
	 * Leaves the process-wide state as a fresh start has it, for the tests that run after: the
	 * logon flags that a logon clears, and the progress dialog that a request left open.
	 */
	@After
	public void leaveAsStarted() {
		BaseConfig.cancelDialog();
		StaticData.TOKEN_FLAG = true;
		StaticData.LOGIN_FLAG = true;
	}

	protected void signIn(String usertype) throws Exception {
		for (String path : new String[] { "account/login/authorize", "account/login/signin" }) {
			String json = new String(Files.readAllBytes(new File("stubs/data/" + path + ".json").toPath()), StandardCharsets.UTF_8);
			api.put(path, json.replace("\"parent\"", "\"" + usertype + "\""));
		}
		push.addUser("13800000000", "10001");
		Robolectric.buildActivity(SplashActivity.class).create();
		startRequestedServices();
		EventBus.getDefault().register(this);
		StaticData.TOKEN_FLAG = true;
		StaticData.LOGIN_FLAG = true;
		EventBus.getDefault().post(new EventUpdateDispatchReq("13800000000", Utils.MD5("123456")));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return m_logon;
			}
		});
		EventBus.getDefault().unregister(this);
	}

	/** The shown text view under root whose text is the given one, or null. */
	protected static TextView shownText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the main looper until the text is shown under root. */
	protected void awaitText(final View root, final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shownText(root, text) != null;
			}
		});
	}
}
