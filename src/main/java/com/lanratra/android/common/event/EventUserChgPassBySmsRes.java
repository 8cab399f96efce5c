/*
 * Answer holding only a result code and message, with no eventId.
 */
package com.lanratra.android.common.event;

public class EventUserChgPassBySmsRes extends EventResult {

	public EventUserChgPassBySmsRes(int resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}

}
