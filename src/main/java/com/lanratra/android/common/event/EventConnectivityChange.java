/*
 * Snapshot of three network flags set once in the constructor; nothing in this class ties mobile
 * or wifi to active.
 */
package com.lanratra.android.common.event;

public class EventConnectivityChange {

	private boolean active;
	private boolean mobile;
	private boolean wifi;

	public EventConnectivityChange(boolean active, boolean mobile, boolean wifi) {
		super();
		this.active = active;
		this.mobile = mobile;
		this.wifi = wifi;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isMobile() {
		return mobile;
	}

	public boolean isWifi() {
		return wifi;
	}

}
