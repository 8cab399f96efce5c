/*
 * Table MessageLast has id and unreadNum first, then every MessageItem column. id is the
 * autoincrement key that DbHelper fills in on insert.
 */
package com.lanratra.android.common.persist;

/**
 * The last message of a conversation, with the count of its unread messages.
 */
public class MessageLast extends MessageItem {

	private int id;
	private int unreadNum;

	public void setId(int id) {
		this.id = id;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}

}
