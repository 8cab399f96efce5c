/*
 * Request to change a password using a mobile number and an SMS code, plus the new password, all
 * fixed at construction.
 */
package com.lanratra.android.common.event;

public class EventUserChgPassBySmsReq {

	private String mobile;
	private String smsCode;
	private String newPass;

	public EventUserChgPassBySmsReq(String mobile, String smsCode, String newPass) {
		super();
		this.mobile = mobile;
		this.smsCode = smsCode;
		this.newPass = newPass;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public String getNewPass() {
		return newPass;
	}

}
