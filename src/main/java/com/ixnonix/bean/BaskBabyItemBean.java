/*
 * Holds one item's values as strings: id, title, pictures, counters, author and content. They are
 * written and read through setters and getters and are null until set.
 */
package com.ixnonix.bean;

public class BaskBabyItemBean {
	private String id;
	private String bb_adImg;
	private String bb_shouc;
	private String bb_title;
	/**
	 * Counters such as this one are kept as strings, so callers must parse them before doing
	 * arithmetic and handle null or non-numeric text.
	 */
	private String bb_zan;
	private String cdate;
	private String comment;
	private String content;
	private String isrecom;
	private String price;
	private String uhead;
	private String uid;
	private String uname;
	private String video;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBb_adImg() {
		return bb_adImg;
	}
	public void setBb_adImg(String bb_adImg) {
		this.bb_adImg = bb_adImg;
	}
	public String getBb_shouc() {
		return bb_shouc;
	}
	public void setBb_shouc(String bb_shouc) {
		this.bb_shouc = bb_shouc;
	}
	public String getBb_title() {
		return bb_title;
	}
	public void setBb_title(String bb_title) {
		this.bb_title = bb_title;
	}
	public String getBb_zan() {
		return bb_zan;
	}
	public void setBb_zan(String bb_zan) {
		this.bb_zan = bb_zan;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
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
	public void setIsrecom(String isrecom) {
		this.isrecom = isrecom;
	}
	public String getPrice() {
		return price;
	}
	public String getUhead() {
		return uhead;
	}
	public void setUhead(String uhead) {
		this.uhead = uhead;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public void setVideo(String video) {
		this.video = video;
	}
}
