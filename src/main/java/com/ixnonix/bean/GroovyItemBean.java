/*
 * Holds one item's values as strings: id, date, content, pictures, text, counters, price, summary,
 * a method, a URL and a video. Nothing is checked here, and every field is null until set.
 */
package com.ixnonix.bean;

public class GroovyItemBean {
	private String id;
	private String cdate;
	private String content;
	private String gy_adImg;
	private String gy_shouc;
	private String gy_text;
	/**
	 * Counters are strings, so callers parse them before arithmetic and must handle null or
	 * non-numeric text.
	 */
	private String gy_zan;
	private String isrecom;
	private String method;
	private String price;
	private String summary;
	private String url;
	private String video;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getGy_adImg() {
		return gy_adImg;
	}
	public void setGy_adImg(String gy_adImg) {
		this.gy_adImg = gy_adImg;
	}
	public String getGy_shouc() {
		return gy_shouc;
	}
	public void setGy_shouc(String gy_shouc) {
		this.gy_shouc = gy_shouc;
	}
	public String getGy_text() {
		return gy_text;
	}
	public void setGy_text(String gy_text) {
		this.gy_text = gy_text;
	}
	public String getGy_zan() {
		return gy_zan;
	}
	public void setGy_zan(String gy_zan) {
		this.gy_zan = gy_zan;
	}
	public void setIsrecom(String isrecom) {
		this.isrecom = isrecom;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVideo(String video) {
		this.video = video;
	}
}
