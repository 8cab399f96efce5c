/*
 * Holds a city entry of id, area and content, all as text.
 */
package com.ixnonix.bean;

public class PopuCityBean {
	private String id;
	private String area;
	private String content;

	public PopuCityBean() {
	}
	/**
	 * Sets only content, leaving id and area null until their setters run.
	 */
	public PopuCityBean(String content) {
		this.content = content;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
