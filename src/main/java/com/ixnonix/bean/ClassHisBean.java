/*
 * Data holder for one history record: text, id, user id, sid and vid, all strings.
 */
package com.ixnonix.bean;

public class ClassHisBean {
	private String hisTxt;
	private String hisId;
	private String hisUserId;
	private String hisSid;
	private String hisVid;
	
	public String getHisTxt() {
		return hisTxt;
	}
	public void setHisTxt(String hisTxt) {
		this.hisTxt = hisTxt;
	}
	public String getHisId() {
		return hisId;
	}
	public void setHisId(String hisId) {
		this.hisId = hisId;
	}
	public String getHisUserId() {
		return hisUserId;
	}
	public void setHisUserId(String hisUserId) {
		this.hisUserId = hisUserId;
	}
	public String getHisSid() {
		return hisSid;
	}
	public void setHisSid(String hisSid) {
		this.hisSid = hisSid;
	}
	public ClassHisBean() {
		super();
	}
	public String getHisVid() {
		return hisVid;
	}
	public void setHisVid(String hisVid) {
		this.hisVid = hisVid;
	}

	/**
	 * Full constructor; the arguments run text, id, user id, sid, vid.
	 */
	public ClassHisBean(String hisTxt, String hisId, String hisUserId, String hisSid, String hisVid) {
		super();
		this.hisTxt = hisTxt;
		this.hisId = hisId;
		this.hisUserId = hisUserId;
		this.hisSid = hisSid;
		this.hisVid = hisVid;
	}
	/**
	 * Skips the id, leaving hisId null until setHisId is called; a call with five strings picks
	 * the constructor above instead.
	 */
	public ClassHisBean(String hisTxt, String hisUserId, String hisSid, String hisVid) {
		super();
		this.hisTxt = hisTxt;

		this.hisUserId = hisUserId;
		this.hisSid = hisSid;
		this.hisVid = hisVid;
	}




	
	
	
}
