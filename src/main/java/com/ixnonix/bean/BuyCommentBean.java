/*
 * Holds one comment's values as strings: its id, date, image, name, text and related ids. Every
 * field is null until its setter is called.
 */
package com.ixnonix.bean;

/**
 * No value is checked or converted here, so a date or URL is kept exactly as the caller or parser
 * gave it.
 */
public class BuyCommentBean {
	private String id;
	private String cdate;
	private String commentImg;
	private String commentName;
	private String commentText;
	private String oid;
	private String uid;
	private String url;

	public void setId(String id) {
		this.id = id;
	}
	public String getCdate() {
		return cdate;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public String getCommentImg() {
		return commentImg;
	}
	public void setCommentImg(String commentImg) {
		this.commentImg = commentImg;
	}
	public String getCommentName() {
		return commentName;
	}
	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}
	public String getCommentText() {
		return commentText;
	}
	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
