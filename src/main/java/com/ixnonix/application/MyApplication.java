/*
 * Application subclass that configures the shared ImageLoader once at process start and supplies
 * the large notification icon to its parent class. onCreate builds default display options, wraps
 * them in a loader configuration and initializes the singleton, so every later display call
 * inherits these placeholder and caching settings.
 */
package com.ixnonix.application;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixnonix.R;
import com.lanratra.android.common.application.MainerApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyApplication extends MainerApplication {
	private static final Logger logger = LoggerFactory.getLogger(MyApplication.class);
	/**
	 * Both counters are static, so one value is shared across the whole process and starts again
	 * at 0 when the process restarts.
	 */
	public static int shoucNum; // 收藏数
	public static int zanNum; // 赞数
	 // Create global configuration and initialize ImageLoader with this configuration  	 
	@Override
	public void onCreate() {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.admin_pic) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.admin_pic)  // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true)  // 设置下载的图片是否缓存在SD卡中
					.build();
			
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getApplicationContext())
					.defaultDisplayImageOptions(options)
					.discCacheSize(50 * 1024 * 1024) // 缓存Sd卡最大
					.discCacheFileCount(100) // 缓存Sd卡文件数量
					 .writeDebugLogs()
					.build();
			// The singleton has to be initialized before any image is displayed through it, which
			// is why this runs in the application's onCreate.
			ImageLoader.getInstance().init(config);
	}
	
	@Override
	public Bitmap getNotifierLargeIcon() {
		// Decodes the launcher drawable again on every call; the bitmap is not cached.
		return BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.ic_launcher));
	}
	@Override
	public ComponentName getNotifierComponent(byte action) {
		// Returns null whatever the action value is.
		return null;
	}

	private void initial(Context context) {
		logger.info("initial");
	}

	private void startup() {
		logger.info("startup");
	}
}
