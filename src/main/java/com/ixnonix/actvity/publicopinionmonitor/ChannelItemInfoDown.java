/*
 * Holds one entry from the invalidwords list: its id, keyword and isvalid flag as strings, empty
 * by default.
 */
package com.ixnonix.actvity.publicopinionmonitor;

class ChannelItemInfoDown {

	public String strId;
	public String strKeyword;
	public String strIsvalid;

	public ChannelItemInfoDown() {

		strId = "";
		strKeyword = "";
		strIsvalid = "";
	}

	public ChannelItemInfoDown(String strId, String strKeyword, String strIsvalid) {

		this.strId = strId;
		this.strKeyword = strKeyword;
		this.strIsvalid = strIsvalid;
	}

}
