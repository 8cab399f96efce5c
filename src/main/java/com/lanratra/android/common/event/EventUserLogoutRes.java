/*
 * Answer holding only a result code and message, with no eventId.
 */
package com.lanratra.android.common.event;

public class EventUserLogoutRes extends EventResult {

	public EventUserLogoutRes(int resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}

}
