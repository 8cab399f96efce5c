/*
 * Holds one user id, which stays 0 until setUserId is called.
 */
package com.lanratra.android.common.event;

public class EventMessageReadedClear {

	private long userId;

	public EventMessageReadedClear() {
		super();
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
