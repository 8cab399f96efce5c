/*
 * Holds two long counters and a user name; the counters read 0 until set, while the name reads
 * null.
 */
package com.ixnonix.bean;

public class GroupSecondItemBean {
	private long topicnum;
	private long topicomcnum;
	private String username;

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
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
