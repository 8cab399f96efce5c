/*
 * The result fields are fixed at construction and have no setters.
 */
package com.lanratra.android.common.event;

/**
 * What the answer events have in common: the result code and message, and the id of the request
 * where one is answered. Nothing subscribes to this type itself.
 */
public abstract class EventResult {

	private String eventId;
	private int resultCode;
	private String resultMsg;

	public EventResult(int resultCode, String resultMsg) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	/**
	 * The two-argument constructor leaves eventId null, so only answers built with this
	 * three-argument form can be matched to a request id.
	 */
	public EventResult(String eventId, int resultCode, String resultMsg) {
		this(resultCode, resultMsg);
		this.eventId = eventId;
	}

	public String getEventId() {
		return eventId;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

}
