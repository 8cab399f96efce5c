/*
 * Holds one 教育卡通知 announcement; InformsAdapter shows its title and date. All fields are strings,
 * isread included, so that value is text rather than a boolean and reads null until set.
 */
package com.ixnonix.bean;

public class InformsJykBean {
	private String id;
	/**
	 * Shown by InformsAdapter exactly as stored, so any formatting must happen before setDate.
	 */
	private String date;
	private String idNumber;
	private String isread;
	private String meg;
	private String title;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public void setIsread(String isread) {
		this.isread = isread;
	}
	public String getMeg() {
		return meg;
	}
	public void setMeg(String meg) {
		this.meg = meg;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
