/*
 * Answer holding only a result code and message; eventId is null.
 */
package com.lanratra.android.common.event;

public class EventUserChgPassRes extends EventResult {

	public EventUserChgPassRes(int resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}

}
