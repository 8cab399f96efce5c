/*
 * Writes each mobile data connection state that the telephony service reports to the log at info
 * level; it changes nothing else.
 */
package com.lanratra.android.common.ui.listener;

import android.telephony.PhoneStateListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the mobile data connection's state; the network itself is followed by
 * ConnectivityReceiver.
 */
public class PhoneStateChangeListener extends PhoneStateListener {

	private static final Logger logger = LoggerFactory.getLogger(PhoneStateChangeListener.class);

	@Override
	public void onDataConnectionStateChanged(int state) {
		logger.info("data connection state : " + state);
	}
}
