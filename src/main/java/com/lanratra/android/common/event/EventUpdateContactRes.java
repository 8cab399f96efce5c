/*
 * Pairs a user id with a needUpdate flag, both fixed by the constructor.
 */
package com.lanratra.android.common.event;

public class EventUpdateContactRes {

	private long userId;
	private boolean needUpdate;

	public EventUpdateContactRes(long userId, boolean needUpdate) {
		super();
		this.userId = userId;
		this.needUpdate = needUpdate;
	}

}
