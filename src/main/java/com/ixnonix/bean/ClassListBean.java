/*
 * Holds one class-list row (id, title, praise, date, collect and type) as strings, with getters
 * and setters.
 */
package com.ixnonix.bean;

/**
 * 班级列表
 */
public class ClassListBean {
	private String id;
	private String title;
	private String praise;
	private String cdate;
	private String collect;
	/**
	 * The accessors for cType are named getcType and setcType, with a lowercase c, so callers must
	 * use those exact names.
	 */
	private String cType;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPraise() {
		return praise;
	}
	public void setPraise(String praise) {
		this.praise = praise;
	}
	public String getCdate() {
		return cdate;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public String getCollect() {
		return collect;
	}
	public void setCollect(String collect) {
		this.collect = collect;
	}
	public String getcType() {
		return cType;
	}
	public void setcType(String cType) {
		this.cType = cType;
	}
}
