package com.lanratra.android.common.event;

public class EventUserLogoutRes {

	private int resultCode;
	private String resultMsg;

	public EventUserLogoutRes(int resultCode, String resultMsg) {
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
