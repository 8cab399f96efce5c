package com.lanratra.android.common.event;

import java.util.Map;

public class EventUploadFileRes {

	private String eventId;
	private Map<String, String> fileMap;
	private int resultCode;
	private String resultMsg;

	public EventUploadFileRes(int resultCode, String resultMsg) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	public EventUploadFileRes(String eventId, Map<String, String> fileMap, int resultCode, String resultMsg) {
		super();
		this.eventId = eventId;
		this.fileMap = fileMap;
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	public String getEventId() {
		return eventId;
	}

	public Map<String, String> getFileMap() {
		return fileMap;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

}
