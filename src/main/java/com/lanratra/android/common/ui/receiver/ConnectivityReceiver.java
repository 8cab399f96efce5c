/*
 * On each connectivity broadcast, reads the active network from ConnectivityManager and posts one
 * EventConnectivityChange on the default EventBus.
 */
package com.lanratra.android.common.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanratra.android.common.event.EventConnectivityChange;

import de.greenrobot.event.EventBus;

/**
 * Tells the service of each network change (CONNECTIVITY_ACTION) through EventConnectivityChange.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one not yet connected, gives all three flags false; for example, a
		// connected Wi-Fi network posts (true, false, true).
		boolean active = info != null && info.isConnected();
		EventBus.getDefault().post(new EventConnectivityChange(active,
				active && info.getType() == ConnectivityManager.TYPE_MOBILE,
				active && info.getType() == ConnectivityManager.TYPE_WIFI));
	}
}
