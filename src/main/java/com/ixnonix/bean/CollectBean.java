/*
 * Holds one saved entry's values: ids, type, title, summary, content, picture, price and counters,
 * all as strings except flagEdit.
 */
package com.ixnonix.bean;

public class CollectBean {
	private String id;
	private String collect;
	private String content;
	/**
	 * Unlike the string fields, which read null when unset, this int reads 0 until setFlagEdit is
	 * called, so 0 can't tell "never set" from a set value of 0.
	 */
	private int flagEdit;
	private String oid;
	private String otype;
	private String picture;
	private String praise;
	private String price;
	private String summary;
	private String title;
	private String uid;

	public void setId(String id) {
		this.id = id;
	}
	public String getCollect() {
		return collect;
	}
	public void setCollect(String collect) {
		this.collect = collect;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getFlagEdit() {
		return flagEdit;
	}
	public void setFlagEdit(int flagEdit) {
		this.flagEdit = flagEdit;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getOtype() {
		return otype;
	}
	public void setOtype(String otype) {
		this.otype = otype;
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
	public void setUid(String uid) {
		this.uid = uid;
	}
}
