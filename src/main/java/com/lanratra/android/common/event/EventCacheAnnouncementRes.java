/*
 * Forwards the event id, result code and message unchanged to EventResult.
 */
package com.lanratra.android.common.event;

public class EventCacheAnnouncementRes extends EventResult {

	public EventCacheAnnouncementRes(String eventId, int resultCode, String resultMsg) {
		super(eventId, resultCode, resultMsg);
	}

}
