/*
 * Records one flower given by a user: flower id, user id, display name and creation time.
 */
package com.ixnonix.bean;

public class FlowersBean
{
	/**
	 * The numeric fields are public and start at 0, so an unset id and an id of 0 look the same;
	 * displayname starts as null.
	 */
	public long flowerid=0L;
	public long userid=0L;
	public String displayname;
	public long createtime=0L;
	public long getFlowerid() {
		return flowerid;
	}
	public void setFlowerid(long flowerid) {
		this.flowerid = flowerid;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public String getDisplayname() {
		return displayname;
	}
	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	
	
}
