/*
 * Sets up the application on launch: base setup first, then the database helper and view stack,
 * then the activity manager singleton, then one broadcast with the message action. It also
 * supplies the large icon and target component for notifications. The role checks compare
 * getUserType with fixed strings.
 */
package com.lanratra.android.family.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.ixnonix.utils.MyActivityManager;
import com.ixnonix.utils.db.DBTools;
import com.lanratra.android.common.application.MainerApplication;
import com.lanratra.android.teacher.ui.activity.DiscoverMessActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyKidApplication extends MainerApplication {
	private static final Logger logger = LoggerFactory.getLogger(MyKidApplication.class);
	
	public MyActivityManager activity_manager;

	@Override
	public void onCreate() {
		// The base class must finish its own setup before the local setup below runs.
		super.onCreate();

		//application 初始化
		this.initial(this.getApplicationContext());
		activity_manager = MyActivityManager.getInstance();
		
		//application 启动
		this.startup();
	}

	private void initial(Context context) {
		logger.info("initial");
		DBTools.init(context);
		ViewStack.instance();
	}

	private void startup() {
		logger.info("startup");
		
		// The intent carries only an action string and no extras or explicit target.
		this.sendBroadcast(new Intent("com.lanratra.android.family.action.message"));
	}

	@Override
	public Bitmap getNotifierLargeIcon() {
		// Decodes the launcher drawable from its raw resource stream on each call.
		return BitmapFactory.decodeStream(this.getResources().openRawResource(R.drawable.ic_launcher));
	}

	@Override
	public ComponentName getNotifierComponent(byte funcType) {
		// Only function types 1 and 2 open DiscoverMessActivity; any other value gets null.
		if (funcType == 1 || funcType == 2) {

			return new ComponentName(this.getApplicationContext(), DiscoverMessActivity.class);
		} else {
			return null;
		}
	}
	
	/**
	 * Each role test is an exact, case-sensitive string match, so at most one of these returns
	 * true for a given user type.
	 */
	public boolean isPublics() {
		return this.getUserType().equals("publics");
	}

	public boolean isParent() {
		return this.getUserType().equals("parent");
	}
	
	public boolean isTeacher() {
		return this.getUserType().equals("teacher");
	}

	public boolean isSchadmin() {
		return this.getUserType().equals("schadmin");
	}
	
	public boolean isEdurole() {
		return this.getUserType().equals("edurole");
	}
}
