/*
 * One contact in a holder's group: a user id, display text, logo URL, mobile number, a letter and
 * a role code.
 */
package com.lanratra.android.common.persist;

public class ContactItem {

	/**
	 * There is no id field, so DbHelper.save inserts a new row on each call. To update an existing
	 * contact, pass key fields such as userId and groupId.
	 */
	private long holderId;
	private long groupId;
	private long userId;
	private String userDisplay;
	private String userLogoURL;
	private String userMobile;
	/**
	 * Kept as its own text column. Nothing in this class derives it from userDisplay.
	 */
	private String userLetter;
	/**
	 * An int code stored as INTEGER; a null column reads back as 0.
	 */
	private int userRole;

	public void setHolderId(long holderId) {
		this.holderId = holderId;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserDisplay() {
		return userDisplay;
	}

	public void setUserDisplay(String userDisplay) {
		this.userDisplay = userDisplay;
	}

	public String getUserLogoURL() {
		return userLogoURL;
	}

	public void setUserLogoURL(String userLogoURL) {
		this.userLogoURL = userLogoURL;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserLetter() {
		return userLetter;
	}

	public void setUserLetter(String userLetter) {
		this.userLetter = userLetter;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

}
