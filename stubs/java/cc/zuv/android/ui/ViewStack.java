// Stand-in for the maker's cc.zuv activity stack: follows the app's activities through the
// application's lifecycle callbacks, names the current one and can close them all.
package cc.zuv.android.ui;

import android.app.Activity;
import android.app.AppGlobals;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ViewStack implements Application.ActivityLifecycleCallbacks
{
	private static ViewStack m_instance;

	private final List<Activity> m_activities = new ArrayList<Activity>();
	private Application m_application;

	/** The application's stack; the first call registers it with the application, so it sees later screens. */
	public static synchronized ViewStack instance()
	{
		Application application = AppGlobals.getInitialApplication();
		if (m_instance == null || m_instance.m_application != application)
		{
			m_instance = new ViewStack();
			m_instance.m_application = application;
			application.registerActivityLifecycleCallbacks(m_instance);
		}
		return m_instance;
	}

	/** The activity created or resumed last that is still alive, or null. */
	public Activity currentActivity()
	{
		return m_activities.isEmpty() ? null : m_activities.get(m_activities.size() - 1);
	}

	/** Finishes every activity on the stack. */
	public static void closeApplication()
	{
		for (Activity activity : new ArrayList<Activity>(instance().m_activities))
		{
			if (!activity.isFinishing())
			{
				activity.finish();
			}
		}
	}

	private void top(Activity activity)
	{
		m_activities.remove(activity);
		m_activities.add(activity);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		top(activity);
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		top(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		m_activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}
}
