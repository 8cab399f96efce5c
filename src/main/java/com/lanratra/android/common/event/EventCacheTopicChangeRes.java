/*
 * Result with a code and message, optionally tied to an event id; both constructors only forward
 * to EventResult.
 */
package com.lanratra.android.common.event;

public class EventCacheTopicChangeRes extends EventResult {

	public EventCacheTopicChangeRes(int resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}

	public EventCacheTopicChangeRes(String eventId, int resultCode, String resultMsg) {
		super(eventId, resultCode, resultMsg);
	}

}
