/*
 * Holds one video and what its detail screen shows: the play url and picture, title and summary,
 * the special it belongs to, counts of praise, collect and comments, the viewer's own praised and
 * collected marks, and the lists of comments and recommended items. Every field is set and read
 * through plain accessors with no checks or conversion.
 */
package com.ixnonix.bean;

import java.util.List;

public class VideoBean {
	private String id;
	private String cdate;
	private String collect;
	/**
	 * The number of comments is kept as text apart from commentsBeans, so it need not match that
	 * list's size.
	 */
	private String commentSize;
	/**
	 * The getters hand out the stored lists themselves, so changes made through them show in this
	 * bean.
	 */
	private List<BuyCommentBean> commentsBeans;
	/**
	 * The only primitive field: it starts at 0 and is never null, unlike the text fields, which
	 * stay null until set.
	 */
	private int flagEdit;
	/**
	 * The viewer's collected and praised states are text, not booleans, so reading them means
	 * comparing strings.
	 */
	private String isCollected;
	private String isPraised;
	private String isrecom;
	private String oid;
	private String otype;
	private String picture;
	private String praise;
	private List<BuyRecommendBean> recommendBeans;
	private String sid;
	private String sname;
	private String summary;
	private String title;
	private String uid;
	private String url;
	private String videoType;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getCommentSize() {
		return commentSize;
	}
	public void setCommentSize(String commentSize) {
		this.commentSize = commentSize;
	}
	public List<BuyCommentBean> getCommentsBeans() {
		return commentsBeans;
	}
	public void setCommentsBeans(List<BuyCommentBean> commentsBeans) {
		this.commentsBeans = commentsBeans;
	}
	public int getFlagEdit() {
		return flagEdit;
	}
	public void setFlagEdit(int flagEdit) {
		this.flagEdit = flagEdit;
	}
	public String getIsCollected() {
		return isCollected;
	}
	public void setIsCollected(String isCollected) {
		this.isCollected = isCollected;
	}
	public String getIsPraised() {
		return isPraised;
	}
	public void setIsPraised(String isPraised) {
		this.isPraised = isPraised;
	}
	public void setIsrecom(String isrecom) {
		this.isrecom = isrecom;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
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
	public List<BuyRecommendBean> getRecommendBeans() {
		return recommendBeans;
	}
	public void setRecommendBeans(List<BuyRecommendBean> recommendBeans) {
		this.recommendBeans = recommendBeans;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getVideoType() {
		return videoType;
	}
	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
}
