package com.lanratra.android.common.event;

public class EventCacheTopicChangeRes {

	private String eventId;
	private int resultCode;
	private String resultMsg;

	public EventCacheTopicChangeRes(int resultCode, String resultMsg) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	public EventCacheTopicChangeRes(String eventId, int resultCode, String resultMsg) {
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
