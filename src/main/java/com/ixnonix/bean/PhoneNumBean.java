/*
 * Read-only result code and description of an answer, with no setters.
 */
package com.ixnonix.bean;

public class PhoneNumBean {
	private String result;
	private String description;

	public String getResult() {
		return result;
	}
	public String getDescription() {
		return description;
	}
}
