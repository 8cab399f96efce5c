package com.lanratra.android.common.event;

public class EventUserChgPassRes {

	private int resultCode;
	private String resultMsg;

	public EventUserChgPassRes(int resultCode, String resultMsg) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

}
