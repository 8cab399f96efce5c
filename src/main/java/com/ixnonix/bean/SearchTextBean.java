/*
 * Holds one search keyword together with its id and visit count, all kept as text.
 */
package com.ixnonix.bean;

public class SearchTextBean {
	private String id;
	private String keyword;
	private String visitnum;

	public void setId(String id) {
		this.id = id;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setVisitnum(String visitnum) {
		this.visitnum = visitnum;
	}
}
