/*
 * One chat message for a holder: the other user's id, a time, a byte type code, data and extra
 * text, a sequence string, and the comed, readed and sended flags.
 */
package com.lanratra.android.common.persist;

public class MessageItem {

	/**
	 * There is no id field, so DbHelper assigns no key. To change an existing message, call save
	 * with key fields such as eventId, or call update with a where clause; otherwise a new row is
	 * added.
	 */
	private String eventId;
	private long holderId;
	private long userId;
	private long time;
	/**
	 * Stored as INTEGER and read back through a cast of the int column, so values outside the byte
	 * range wrap.
	 */
	private byte type;
	private String data;
	private String extra;
	private String sequence;
	/**
	 * The three flags are stored as 1 or 0. Any nonzero value reads back true, and a null column
	 * leaves the flag false.
	 */
	private boolean comed;
	private boolean readed;
	private boolean sended;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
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

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public boolean isComed() {
		return comed;
	}

	public void setComed(boolean comed) {
		this.comed = comed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public void setSended(boolean sended) {
		this.sended = sended;
	}

}
