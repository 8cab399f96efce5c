/*
 * Holds an ad's id and picture, both as strings, through plain getters and setters.
 */
package com.ixnonix.bean;

public class AdBean {
	private String id;
	private String picture;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
}
