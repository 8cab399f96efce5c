/*
 * Logout request whose single force flag is fixed at construction.
 */
package com.lanratra.android.common.event;

public class EventUserLogoutReq {

	private boolean force;

	public EventUserLogoutReq(boolean force) {
		super();
		this.force = force;
	}

	public boolean isForce() {
		return force;
	}

}
