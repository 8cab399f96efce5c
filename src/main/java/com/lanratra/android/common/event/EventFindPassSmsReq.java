/*
 * Carries only a mobile number, fixed at construction and read through getMobile.
 */
package com.lanratra.android.common.event;

public class EventFindPassSmsReq {

	private String mobile;

	public EventFindPassSmsReq(String mobile) {
		super();
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

}
