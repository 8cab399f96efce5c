/*
 * Holds one group share topic: author ids, name and head file, comment and flower counts, text,
 * creation time, the current user's flower state, photos, a cache flag and a position. It
 * implements Serializable so whole items can be passed or stored in serialized form. There is an
 * empty constructor and a full one. The full one sets every field except position, which only
 * setPosition sets.
 */
package com.lanratra.android.family.persist;

import java.io.Serializable;
import java.util.List;

import com.ixnonix.bean.GroupImageItem;

public class GroupShareItem implements Serializable {
	/**
	 * A fixed id keeps earlier serialized items readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -9037216544534477865L;
	private long topicid;// 话题id
	private long userid;// 用户id
	private String displayname;// 显示名称
	private String headfile;// 头像 文件id
	private long comments;// 评论次数
	private long flowers;// 鲜花数量
	private String contents;// 话题内容
	private long createtime;// 创建时间
	/**
	 * Kept alongside hasmyflower; the two are set separately and nothing here keeps them
	 * consistent.
	 */
	private long myflowerid;// 鲜花ID
	private boolean hasmyflower;// 当前用户是否赠送过鲜花
	/**
	 * Held by reference in both the constructor and the setter. Serializing an item also
	 * serializes this list and its elements, so every element must be Serializable too.
	 */
	private List<GroupImageItem> photos;// 附件照片数组
	/**
	 * Defaults to false; only the full constructor or setIscache sets it to true.
	 */
	private boolean iscache = false;// 是否为缓存
	/**
	 * Not set by either constructor, so it stays 0 until setPosition is called.
	 */
	private int position;// 位置

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Leaves numbers at 0, strings and photos null and both flags false.
	 */
	public GroupShareItem() {

	}

	/**
	 * Copies every argument into its field as given, with no checks; nulls and negative counts are
	 * stored unchanged.
	 */
	public GroupShareItem(long topicid, long userid, String displayname,
			String headfile, long comments, long flowers, String contents,
			long createtime, long myflowerid, boolean hasmyflower,
			List<GroupImageItem> photos,boolean iscache) {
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

	/**
	 * Lists every field except position; photos are printed with the list's own toString.
	 */
	@Override
	public String toString() {
		return "GroupShareItem [topicid=" + topicid + ", userid=" + userid
				+ ", displayname=" + displayname + ", headfile=" + headfile
				+ ", comments=" + comments + ", flowers=" + flowers
				+ ", contents=" + contents + ", createtime=" + createtime
				+ ", myflowerid=" + myflowerid + ", hasmyflower=" + hasmyflower
				+ ", photos=" + photos + ", iscache=" + iscache + "]";
	}

}
