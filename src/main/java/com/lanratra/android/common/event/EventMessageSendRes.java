/*
 * Result with a code and message; the second constructor also records an event id.
 */
package com.lanratra.android.common.event;

public class EventMessageSendRes extends EventResult {

	public EventMessageSendRes(int resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}

	public EventMessageSendRes(String eventId, int resultCode, String resultMsg) {
		super(eventId, resultCode, resultMsg);
	}

}
