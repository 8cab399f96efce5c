/*
 * Wraps the MessageItem to send, set in the constructor and only read afterwards.
 */
package com.lanratra.android.common.event;

import com.lanratra.android.common.persist.MessageItem;

public class EventMessageSendReq {

	private MessageItem message;

	public EventMessageSendReq(MessageItem message) {
		super();
		this.message = message;
	}

	public MessageItem getMessage() {
		return message;
	}

}
