/*
 * Wraps the system NotificationManager to post, cancel and identify notifications. The constructor
 * fetches the service and one builder; notify fills that builder with title, text, defaults, icons
 * and a tap intent, then posts it under the caller's id. Icon choices persist in fields between
 * calls, and getSessionNotificationId hashes a token and role into an int id.
 */
package com.lanratra.android.common.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.ixnonix.R;
import com.ixnonix.actvity.personalset.InformAttendFamilyHistoryActivity;
import com.ixnonix.actvity.publicopinionmonitor.PublicMonitoringActivity;
import com.ixnonix.utils.Utils;

import java.util.Locale;

/**
 * One builder is reused across calls, so each notify clears the content intent from an earlier
 * notify before it sets its own.
 */
public class MainerNotificationManager {

	private NotificationManager notifyMgr;
	private Context mcontext;
	
	private NotificationCompat.Builder builder;
	/**
	 * Zero means unset; notify replaces it with the default drawable and keeps that value for
	 * later calls.
	 */
	private int smalliconid;
	/**
	 * Null until set or first needed; once notify decodes the default bitmap it stays cached here.
	 */
	private Bitmap largeicon;
	
	public MainerNotificationManager(Context context) {
		mcontext = context;
		notifyMgr = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(mcontext);
	}
	
	public void setSmallIcon(int resid) {
		smalliconid = resid;
	}
	
	public void setLargeIcon(Bitmap bmp) {
		largeicon = bmp;
	}
	
	public void notify(int notifierid, String title, String text, ComponentName component) {
		if(notifyMgr != null) {
			// Lights, sound and vibration defaults are OR-ed into one bit mask for setDefaults.
			int defaults = 0;
			defaults |= Notification.DEFAULT_LIGHTS;
			defaults |= Notification.DEFAULT_SOUND;
			defaults |= Notification.DEFAULT_VIBRATE; //需要VIBRATE权限
			
			builder.setContentTitle(title);
			builder.setContentText(text);
			builder.setTicker("新消息");
			builder.setWhen(System.currentTimeMillis());
			
			builder.setAutoCancel(true);
			builder.setDefaults(defaults);
			if(shouldUseVibration()) {
				// Pattern: wait 0 ms, vibrate 200 ms, pause 250 ms, vibrate 200 ms.
				builder.setVibrate(new long[] { 0, 200, 250, 200 });
			}
			if(smalliconid == 0) {
				smalliconid = R.drawable.ic_notifier;
			}
			builder.setSmallIcon(smalliconid);
			if(largeicon == null) {
				largeicon = BitmapFactory.decodeStream(mcontext.getResources().openRawResource(R.drawable.ic_notifier_default));
			}
			builder.setLargeIcon(largeicon);
			builder.setContentIntent(null);
			// A caller component gives the tap target; notifierid doubles as the PendingIntent
			// request code, and FLAG_UPDATE_CURRENT updates an existing matching intent instead of
			// creating another.
			if(component != null) {
				Intent intent = new Intent();
				intent.setComponent(component);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent contentIntent = PendingIntent.getActivity(mcontext, notifierid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(contentIntent);
			}

			if(mcontext!=null){
				// Title keywords override any component intent set above, since setContentIntent
				// replaces it; a title with neither keyword keeps the component target or none.
				if(Utils.isNotEmpty(title)&&(title.contains("园通知"))){								
					
					Intent notificationIntent = new Intent(mcontext, InformAttendFamilyHistoryActivity.class);
					notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent contentIntent = PendingIntent.getActivity(mcontext, notifierid,
							notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(contentIntent);

				}else if(Utils.isNotEmpty(title)&&(title.contains("舆情通知"))){					
					
					Intent notificationIntent = new Intent(mcontext,PublicMonitoringActivity .class);
					notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent contentIntent = PendingIntent.getActivity(mcontext, notifierid,
							notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(contentIntent);
				}

				notifyMgr.notify(notifierid, builder.build());
			}
		}
	}

	public void cancel(int notifierid) {
		if( notifyMgr != null )
			notifyMgr.cancel(notifierid);
	}
	
	public void cancelAll() {
		if( notifyMgr != null )
			notifyMgr.cancelAll();
	}
	
	private boolean shouldUseVibration() {
		return true;
	}
	
	//id长度应控制在int范围内,即2147483647
    public int getSessionNotificationId(String token, int userrole) {
    	String skey = getSessionKey(token, userrole);
    	
    	// The cast keeps the low 32 bits of the long hash. Example: token "a", role 1 gives key
    	// "a_1" and id 1677111.
    	int notifierid = (int) hashBKDR(skey);
    	return notifierid;
    }
    
    private long hashBKDR(String skey)
    {
        long seed = 131; // 31 131 1313 13131 131313 etc..
        long hash = 0;
 
        for(int i=0;i<skey.length();i++)
        {
            // Per character: hash = hash*131 + code. For "a_1": 97, then 97*131+95 = 12802, then
            // 12802*131+49 = 1677111; long arithmetic wraps on overflow for long keys.
            hash = hash * seed + (int)skey.charAt(i);
        }
 
        return hash;
    }
    
    private String getSessionKey(String session, int role) {
    	// Locale.CHINESE only fixes how the role digits are formatted; a null session formats as
    	// "null".
    	return String.format(Locale.CHINESE, "%s_%d", session, role);
    }
}
