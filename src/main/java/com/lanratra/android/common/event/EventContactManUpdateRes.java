/*
 * Result code and message only, forwarded to EventResult without an event id.
 */
package com.lanratra.android.common.event;

public class EventContactManUpdateRes extends EventResult {

	public EventContactManUpdateRes(int resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}

}
