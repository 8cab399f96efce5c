/*
 * Serializable holder of one class's id, name and readnum and releasenum counts, exposed as public
 * fields and through getters and setters.
 */
package com.ixnonix.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so a computed one is used and changes to the fields affect
 * reading older serialized copies.
 */
public class GongGaoStatisticsBean implements Serializable {

	public long classid;
	public long readnum;
	public long releasenum;
	public String classname;

	public long getClassid() {
		return classid;
	}

	public void setClassid(long classid) {
		this.classid = classid;
	}

	public long getReadnum() {
		return readnum;
	}

	public void setReadnum(long readnum) {
		this.readnum = readnum;
	}

	public long getReleasenum() {
		return releasenum;
	}

	public void setReleasenum(long releasenum) {
		this.releasenum = releasenum;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

}
