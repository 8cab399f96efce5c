/*
 * Holds a courseware entry's id, num, picture and sname as strings; num is text, so it must be
 * parsed before any arithmetic.
 */
package com.ixnonix.bean;

public class CoursewareBean {
	private String id;
	private String num;
	private String picture;
	private String sname;

	public void setId(String id) {
		this.id = id;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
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
}
