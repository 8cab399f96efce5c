package com.lanratra.android.common.event;

public class EventFindPassSmsRes {

	private int resultCode;
	private String resultMsg;
	private String mobile;
	private String smsCode;

	public EventFindPassSmsRes(int resultCode, String resultMsg) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	public EventFindPassSmsRes(int resultCode, String resultMsg, String mobile, String smsCode) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		this.mobile = mobile;
		this.smsCode = smsCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSmsCode() {
		return smsCode;
	}

}
