/*
 * Result that may also hold a mobile number and an SMS code; the two-argument constructor leaves
 * both null.
 */
package com.lanratra.android.common.event;

public class EventFindPassSmsRes extends EventResult {

	private String mobile;
	private String smsCode;

	public EventFindPassSmsRes(int resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}

	public EventFindPassSmsRes(int resultCode, String resultMsg, String mobile, String smsCode) {
		super(resultCode, resultMsg);
		this.mobile = mobile;
		this.smsCode = smsCode;
	}

}
