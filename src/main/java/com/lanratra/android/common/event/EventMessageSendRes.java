package com.lanratra.android.common.event;

public class EventMessageSendRes {

	private String eventId;
	private int resultCode;
	private String resultMsg;

	public EventMessageSendRes(int resultCode, String resultMsg) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	public EventMessageSendRes(String eventId, int resultCode, String resultMsg) {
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
