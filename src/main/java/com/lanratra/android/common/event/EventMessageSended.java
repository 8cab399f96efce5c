package com.lanratra.android.common.event;

public class EventMessageSended {

	private String eventId;
	private int resultCode;
	private String resultMsg;

	public EventMessageSended(String eventId, int resultCode, String resultMsg) {
		super();
		this.eventId = eventId;
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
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
