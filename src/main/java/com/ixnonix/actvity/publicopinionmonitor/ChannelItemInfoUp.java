/*
 * Holds one entry from the validwords list: its id, keyword and isvalid flag as strings, empty by
 * default.
 */
package com.ixnonix.actvity.publicopinionmonitor;

class ChannelItemInfoUp {

	public String strId;
	public String strKeyword;
	public String strIsvalid;

	public ChannelItemInfoUp() {

		strId = "";
		strKeyword = "";
		strIsvalid = "";
	}

	public ChannelItemInfoUp(String strId, String strKeyword, String strIsvalid) {

		this.strId = strId;
		this.strKeyword = strKeyword;
		this.strIsvalid = strIsvalid;
	}
}
