/*
 * Carries one play item: title, summary, content, pictures, type, price and the praise, collect
 * and message figures, each held as text and passed through setters and getters with no
 * conversion.
 */
package com.ixnonix.bean;

public class LovePlayBean {
	private String id;
	private String cdate;
	private String collect;
	private String content;
	private String message;
	private String picattr;
	private String playPic;
	/**
	 * Praise and collect are counts kept as text, so any arithmetic on them needs a parse first.
	 */
	private String praise;
	/**
	 * Price is text, not a number; Utils.getNumGeshi can turn a value such as "12.50" into "12.5"
	 * and throws if the text is not a number.
	 */
	private String price;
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
	public void setContent(String content) {
		this.content = content;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPicattr() {
		return picattr;
	}
	public void setPicattr(String picattr) {
		this.picattr = picattr;
	}
	public String getPlayPic() {
		return playPic;
	}
	public void setPlayPic(String playPic) {
		this.playPic = playPic;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
