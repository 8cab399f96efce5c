/*
 * Request holding the old and the new password, both set once in the constructor, with no setters.
 */
package com.lanratra.android.common.event;

public class EventUserChgPassReq {

	private String oldPass;
	private String newPass;

	public EventUserChgPassReq(String oldPass, String newPass) {
		super();
		this.oldPass = oldPass;
		this.newPass = newPass;
	}

	public String getOldPass() {
		return oldPass;
	}

	public String getNewPass() {
		return newPass;
	}

}
