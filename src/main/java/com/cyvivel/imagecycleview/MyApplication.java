/*
 * Application subclass whose onCreate only defers to the superclass, adding no setup.
 */
package com.cyvivel.imagecycleview;

import android.app.Application;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}

}
