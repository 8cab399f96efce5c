/*
 * Holds one advertisement's picture name, link, type code and type parameter as public fields,
 * with matching getters and setters.
 */
package com.ixnonix.bean;

public class BuyAdvBean {

	   /**
	    * Every field starts as an empty string rather than null, so the getters return "" until a
	    * setter runs.
	    */
	   public    String  strPic="";//广告的显示图片名

	   public   String strUrl="";//广告链接URL
  
	   public    String strTtype="";//广告类别编号

	   public   String strTid="";//广告类型参数

	 
	

	public String getStrPic() {
		return strPic;
	}

	public void setStrPic(String strPic) {
		this.strPic = strPic;
	}

	public String getStrUrl() {
		return strUrl;
	}

	public void setStrUrl(String strUrl) {
		this.strUrl = strUrl;
	}

	public String getStrTtype() {
		return strTtype;
	}

	public void setStrTtype(String strTtype) {
		this.strTtype = strTtype;
	}

	public String getStrTid() {
		return strTid;
	}

	public void setStrTid(String strTid) {
		this.strTid = strTid;
	}
	
	

}
