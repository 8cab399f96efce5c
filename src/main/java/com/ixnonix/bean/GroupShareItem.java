/*
 * Serializable post model: poster id, name and head file, text, comment and flower counts,
 * creation time, the viewing user's flower state, attached photos and a local flag for cached
 * copies. An item is filled either by the all-field constructor or by the no-argument constructor
 * plus setters, and toString prints every field, photos included.
 */
package com.ixnonix.bean;

import java.io.Serializable;
import java.util.List;

public class GroupShareItem  implements Serializable 
{
	/**
	 * The fixed version id keeps stored copies readable across compatible field changes.
	 */
	private static final long serialVersionUID = -9037216544534477865L;

	private long   topicid=0L;//Long 话题标识   
	private long   userid=0L ;//Long 发帖人用户标识
	private String displayname;// String 发帖人昵称
	private String headfile;//String 发帖人头像文件
	private long   comments=0L;//Long 评论数
	private long   flowers=0L;//Long 献花数
	private String contents;//String 内容
	private long   createtime=0L;//Long 发帖时间
	/**
	 * Starts at 0 and is set separately from hasmyflower; nothing in this class keeps the two
	 * consistent.
	 */
	private long   myflowerid=0L;//Long 登录用户所献鲜花标识
	private boolean hasmyflower=false;//Boolean 登录用户是否已献鲜花 true是 false否
	private boolean iscache=false;//本地添加 是否为缓存数据 true是 false不是
	
	/**
	 * Stays null until set; it is never replaced with an empty list, so callers must check for
	 * null before iterating.
	 */
	private List<GroupImageItem> photos =null;//相关图片附件
	
	public GroupShareItem()
	{
		super();
	}
	
	/**
	 * The arguments follow declaration order except that photos comes before iscache at the end.
	 * The list is stored as given, so later changes to it show through this item.
	 */
	public GroupShareItem( long topicid,  long userid,String displayname,
			 String headfile,  long comments, long flowers,
			String contents, long createtime, long myflowerid,
			boolean hasmyflower, List<GroupImageItem> photos,boolean  iscache) {
		super();
		this.topicid = topicid;
		this.userid = userid;
		this.displayname = displayname;
		this.headfile = headfile;
		this.comments = comments;
		this.flowers = flowers;
		this.contents = contents;
		this.createtime = createtime;
		this.myflowerid = myflowerid;
		this.hasmyflower = hasmyflower;
		this.photos = photos;
		this.iscache = iscache;
	}

	public long getTopicid() {
		return topicid;
	}
	public void setTopicid(long topicid) {
		this.topicid = topicid;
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
	public String getHeadfile() {
		return headfile;
	}
	public void setHeadfile(String headfile) {
		this.headfile = headfile;
	}
	public long getComments() {
		return comments;
	}
	public void setComments(long comments) {
		this.comments = comments;
	}
	public long getFlowers() {
		return flowers;
	}
	public void setFlowers(long flowers) {
		this.flowers = flowers;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	public long getMyflowerid() {
		return myflowerid;
	}
	public void setMyflowerid(long myflowerid) {
		this.myflowerid = myflowerid;
	}
	public boolean isHasmyflower() {
		return hasmyflower;
	}
	public void setHasmyflower(boolean hasmyflower) {
		this.hasmyflower = hasmyflower;
	}
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<GroupImageItem> getPhotos() {
		return photos;
	}
	public void setPhotos(List<GroupImageItem> photos) {
		this.photos = photos;
	}
	public boolean isIscache() {
		return iscache;
	}

	public void setIscache(boolean iscache) {
		this.iscache = iscache;
	}
	
	

	@Override
	public String toString() {
		// Prints photos through the list's toString, which calls GroupImageItem.toString for each
		// element.
		return "GroupShareItem [topicid=" + topicid + ", userid=" + userid
				+ ", displayname=" + displayname + ", headfile=" + headfile
				+ ", comments=" + comments + ", flowers=" + flowers
				+ ", contents=" + contents + ", createtime=" + createtime
				+ ", myflowerid=" + myflowerid + ", hasmyflower=" + hasmyflower
				+ ", photos=" + photos + ", iscache=" + iscache + "]";
	}
	
}
