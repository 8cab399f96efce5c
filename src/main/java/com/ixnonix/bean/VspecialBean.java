/*
 * Holds one video special as listed inside a VcategoryBean group: its id, name, summary and
 * picture, all text, set and read without checks.
 */
package com.ixnonix.bean;

public class VspecialBean {
	private String id;
	private String picture;
	private String sname;
	private String summary;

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
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
