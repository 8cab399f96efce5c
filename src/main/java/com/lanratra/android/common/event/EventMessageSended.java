/*
 * Result that always carries an event id, code and message.
 */
package com.lanratra.android.common.event;

public class EventMessageSended extends EventResult {

	public EventMessageSended(String eventId, int resultCode, String resultMsg) {
		super(eventId, resultCode, resultMsg);
	}

}
