/*
 * Holds one recommended entry's values as strings: id, title, summary, content, picture, price,
 * counters, sid and type markers. Nothing is parsed or checked, and every field is null until set.
 */
package com.ixnonix.bean;

public class BuyRecommendBean {
	private String id;
	private String cdate;
	private String collect;
	private String comment;
	private String content;
	private String flagType;
	private String isrecom;
	private String picture;
	/**
	 * Counts and the price are strings, so comparing or adding them needs parsing first, and a
	 * null or empty value must be handled by the caller.
	 */
	private String praise;
	private String price;
	private String sid;
	private String summary;
	private String title;
	private String type;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFlagType() {
		return flagType;
	}
	public void setFlagType(String flagType) {
		this.flagType = flagType;
	}
	public void setIsrecom(String isrecom) {
		this.isrecom = isrecom;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getPraise() {
		return praise;
	}
	public void setPraise(String praise) {
		this.praise = praise;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
}
