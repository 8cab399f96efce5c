/*
 * Holds two long counters and a user name; the counters are numbers, not text, and read 0 until
 * set.
 */
package com.ixnonix.bean;

public class GongGaoSecondBean {
	private long readnum;
	private long releasenum;
	private String username;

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
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
