/*
 * Holds one goods entry's values as strings: id, name, summary, text, picture, price, counters, a
 * method and a URL. Nothing is validated here, and every field is null until set.
 */
package com.ixnonix.bean;

public class CheapBuyBean {
	private String id;
	private String cdate;
	private String goodsCollect;
	private String goodsName;
	private String goodsPicture;
	/**
	 * The price is kept as text exactly as received, so formatting or arithmetic needs parsing
	 * first, with null or non-numeric text handled by the caller.
	 */
	private String goodsPrice;
	private String goodsSummary;
	private String goodsText;
	private String goodsZan;
	private String isrecom;
	private String method;
	private String url;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public String getGoodsCollect() {
		return goodsCollect;
	}
	public void setGoodsCollect(String goodsCollect) {
		this.goodsCollect = goodsCollect;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsPicture() {
		return goodsPicture;
	}
	public void setGoodsPicture(String goodsPicture) {
		this.goodsPicture = goodsPicture;
	}
	public String getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public void setGoodsSummary(String goodsSummary) {
		this.goodsSummary = goodsSummary;
	}
	public String getGoodsText() {
		return goodsText;
	}
	public void setGoodsText(String goodsText) {
		this.goodsText = goodsText;
	}
	public String getGoodsZan() {
		return goodsZan;
	}
	public void setGoodsZan(String goodsZan) {
		this.goodsZan = goodsZan;
	}
	public void setIsrecom(String isrecom) {
		this.isrecom = isrecom;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
