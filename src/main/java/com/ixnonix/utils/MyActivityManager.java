/*
 * One shared list of screens: each screen is added as it opens, and finishAllActivity finishes
 * every one still open and empties the list.
 */
package com.ixnonix.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The screens opened so far, so that a logout or a new login can close them all.
 */
public class MyActivityManager {
	private static final MyActivityManager instance = new MyActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MyActivityManager getInstance() {
		return instance;
	}

	public void pushOneActivity(Activity activity) {
		// Screens already finishing are dropped first, so the list does not keep finished screens.
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
