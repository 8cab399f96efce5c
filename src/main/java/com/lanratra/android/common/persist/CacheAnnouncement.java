/*
 * Mutable holder for one announcement record: text, photos, title, type labels, ids, recipients,
 * submission count, event state, read state and courseware ids, exposed only through plain getters
 * and setters with no validation. Lists and the recipient array are stored and returned as the
 * same references, so a caller that edits a returned list changes this object.
 */
package com.lanratra.android.common.persist;

import java.util.List;

public class CacheAnnouncement {
	
	//一条课程表的id、创建者、创建时间
	private String AnnounContent;//"5月13号郊游"
	private List<String> AnnounPhotos;
	private String AnnounTitle;//标题
	private String AnnounType;//课程表类型(图片 ,图片加文字,课件作业,)
	private long createDate;//创建时间
	private long holderId;//homework id
	private long schoolId;//学校id
	/**
	 * Recipient group ids; null until setRecvgroupids is called, since no field here is
	 * initialised.
	 */
	private long[] recvgroupids;
	/**
	 * Defaults to 0 and is never incremented here; callers set the total through setSubmitNum.
	 */
	private int submitNum;
	private String eventId;//事件id(状态--1 未提交   2 已提交草稿老师草稿箱    3作业列表中已发布的,，园长已发送的图片课程表)
	private int type;//类型--1 通知    2 作业    3 计划    4 课件作业
	private int readertype;//阅读状态 --1 未阅读     2 已阅读
	/**
	 * Courseware is held as Long ids, unlike AnnounPhotos which holds strings.
	 */
	private List<Long> AnnounCourseware;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	
	public int getSubmitNum() {
		return submitNum;
	}
	public void setSubmitNum(int submitNum) {
		this.submitNum = submitNum;
	}
	public String getAnnounTitle() {
		return AnnounTitle;
	}
	public void setAnnounTitle(String announTitle) {
		// Capitalised fields need no this qualifier because the parameter name differs in case.
		AnnounTitle = announTitle;
	}
	public String getAnnounContent() {
		return AnnounContent;
	}
	public void setAnnounContent(String announContent) {
		AnnounContent = announContent;
	}
	public List<String> getAnnounPhotos() {
		return AnnounPhotos;
	}
	public void setAnnounPhotos(List<String> announPhotos) {
		AnnounPhotos = announPhotos;
	}
	
	
	public long[] getRecvgroupids() {
		return recvgroupids;
	}
	public void setRecvgroupids(long[] recvgroupids) {
		this.recvgroupids = recvgroupids;
	}
	public long getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}
	public long getHolderId() {
		return holderId;
	}
	public void setHolderId(long holderId) {
		this.holderId = holderId;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public String getAnnounType() {
		return AnnounType;
	}
	public void setAnnounType(String announType) {
		AnnounType = announType;
	}
	public List<Long> getAnnounCourseware() {
		return AnnounCourseware;
	}
	public void setAnnounCourseware(List<Long> announCourseware) {
		AnnounCourseware = announCourseware;
	}
	public int getReadertype() {
		return readertype;
	}
	public void setReadertype(int readertype) {
		this.readertype = readertype;
	}
	
}
