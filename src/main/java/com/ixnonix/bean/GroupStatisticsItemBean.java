/*
 * Serializable per-class statistics holder with class id, class name and the topicnum and
 * topicomcnum counts, exposed as public fields and through getters and setters.
 */
package com.ixnonix.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so a computed one is used.
 */
public class GroupStatisticsItemBean implements Serializable {
	public long classid;
	public long topicnum;
	public long topicomcnum;
	public String classname;

	public long getClassid() {
		return classid;
	}

	public void setClassid(long classid) {
		this.classid = classid;
	}

	public long getTopicnum() {
		return topicnum;
	}

	public void setTopicnum(long topicnum) {
		this.topicnum = topicnum;
	}

	public long getTopicomcnum() {
		return topicomcnum;
	}

	public void setTopicomcnum(long topicomcnum) {
		this.topicomcnum = topicomcnum;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

}
