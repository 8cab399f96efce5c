/*
 * Wraps one MessageItem, set in the constructor and only read afterwards.
 */
package com.lanratra.android.common.event;

import com.lanratra.android.common.persist.MessageItem;

public class EventMessageReceive {

	private MessageItem message;

	public EventMessageReceive(MessageItem message) {
		super();
		this.message = message;
	}

	public MessageItem getMessage() {
		return message;
	}

}
