/*
 * An immutable request that names a user, a group and a holder by id. All three are set once in
 * the constructor and read back through getters.
 */
package com.lanratra.android.common.event;

public class EventUpdateContactReq {

	private long userId;
	private long groupId;
	private long holderId;

	public EventUpdateContactReq(long userId, long groupId, long holderId) {
		super();
		this.userId = userId;
		this.groupId = groupId;
		this.holderId = holderId;
	}

	public long getUserId() {
		return userId;
	}

	public long getGroupId() {
		return groupId;
	}

	public long getHolderId() {
		return holderId;
	}

}
