/*
 * Pair of a user id and an int action code, set once in the constructor.
 */
package com.lanratra.android.common.event;

public class EventLoadUserData {

	private long userId;
	private int action;

	public EventLoadUserData(long userId, int action) {
		super();
		this.userId = userId;
		this.action = action;
	}

	public long getUserId() {
		return userId;
	}

	public int getAction() {
		return action;
	}

}
