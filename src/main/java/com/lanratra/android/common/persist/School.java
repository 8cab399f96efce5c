/*
 * A school the holder belongs to: name, address, site and phone, three group ids and four flags.
 * There is no id field, so each DbHelper.save inserts a row. To update an existing school, pass
 * key fields such as schoolId and holderId.
 */
package com.lanratra.android.common.persist;

public class School {

	private long holderId;
	private long schoolId;
	private String schoolName;
	private String schoolAddr;
	private String schoolSite;
	private String schoolPhone;
	/**
	 * wholeGroupId, parentGroupId and teacherGroupId each map to their own INTEGER column. Each
	 * reads back as 0 when its column is null, because query leaves such fields unset.
	 */
	private long wholeGroupId;
	private long parentGroupId;
	private long teacherGroupId;
	/**
	 * The show flags and active are stored as 1 or 0. Each is false on a new object and after
	 * reading a null column.
	 */
	private boolean showParentContact;
	private boolean showTeachPlan;
	private boolean showCocComment;
	private boolean active;

	public void setHolderId(long holderId) {
		this.holderId = holderId;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setSchoolAddr(String schoolAddr) {
		this.schoolAddr = schoolAddr;
	}

	public void setSchoolSite(String schoolSite) {
		this.schoolSite = schoolSite;
	}

	public void setSchoolPhone(String schoolPhone) {
		this.schoolPhone = schoolPhone;
	}

	public long getWholeGroupId() {
		return wholeGroupId;
	}

	public void setWholeGroupId(long wholeGroupId) {
		this.wholeGroupId = wholeGroupId;
	}

	public long getParentGroupId() {
		return parentGroupId;
	}

	public void setParentGroupId(long parentGroupId) {
		this.parentGroupId = parentGroupId;
	}

	public long getTeacherGroupId() {
		return teacherGroupId;
	}

	public void setTeacherGroupId(long teacherGroupId) {
		this.teacherGroupId = teacherGroupId;
	}

	public void setShowParentContact(boolean showParentContact) {
		this.showParentContact = showParentContact;
	}

	public void setShowTeachPlan(boolean showTeachPlan) {
		this.showTeachPlan = showTeachPlan;
	}

	public boolean isShowCocComment() {
		return showCocComment;
	}

	public void setShowCocComment(boolean showCocComment) {
		this.showCocComment = showCocComment;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
