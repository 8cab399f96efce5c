/*
 * Details of one photo: the poster's name and head file, the file name, the time, and the comment
 * and flower counts. Only the flower fields have setters, so the flower count, the user's flower
 * id and hasmyflower can be updated in place.
 */
package com.lanratra.android.family.persist;

public class GroupSinglePhotoInformation {
	private String displayname;
	private String headfile;
	private String filename;
	private long createtime;
	private long commentscnt;
	private long flowerscnt;
	private long myflowerid;
	private boolean hasmyflower;

	public String getDisplayname() {
		return displayname;
	}

	public String getHeadfile() {
		return headfile;
	}

	public String getFilename() {
		return filename;
	}

	public long getCreatetime() {
		return createtime;
	}

	public long getCommentscnt() {
		return commentscnt;
	}

	public long getFlowerscnt() {
		return flowerscnt;
	}

	public void setFlowerscnt(long flowerscnt) {
		this.flowerscnt = flowerscnt;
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
}
