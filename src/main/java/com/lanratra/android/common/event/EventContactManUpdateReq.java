/*
 * Pair of a group id and a holder id; the constructor takes groupId first, then holderId.
 */
package com.lanratra.android.common.event;

public class EventContactManUpdateReq {

	private long groupId;
	private long holderId;

	public EventContactManUpdateReq(long groupId, long holderId) {
		super();
		this.groupId = groupId;
		this.holderId = holderId;
	}

	public long getGroupId() {
		return groupId;
	}

	public long getHolderId() {
		return holderId;
	}

}
