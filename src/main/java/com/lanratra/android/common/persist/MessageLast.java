package com.lanratra.android.common.persist;

public class MessageLast {

	private int id;
	private long holderId;
	private long userId;
	private long time;
	private byte type;
	private String data;
	private boolean comed;
	private boolean sended;
	private int unreadNum;

	public void setId(int id) {
		this.id = id;
	}

	public long getHolderId() {
		return holderId;
	}

	public void setHolderId(long holderId) {
		this.holderId = holderId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setComed(boolean comed) {
		this.comed = comed;
	}

	public void setSended(boolean sended) {
		this.sended = sended;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}

}
