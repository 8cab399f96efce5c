/*
 * A class the holder belongs to, with its grade and school ids and names, a group id, a role name
 * and an active flag.
 */
package com.lanratra.android.common.persist;

/**
 * DbHelper stores this as its own table and also uses it as the parent of Baby, so every field
 * here is a column in both tables.
 */
public class Clazz {

	/**
	 * Column names are the field names, and tables are only created with IF NOT EXISTS. Renaming
	 * or adding a field here therefore does not change a table already on disk.
	 */
	private long holderId;
	private long groupId;
	private String roleName;
	private long classId;
	private String className;
	private long gradeId;
	private String gradeName;
	private long schoolId;
	private String schoolName;
	/**
	 * Stored as 1 or 0; reading a null column leaves it false.
	 */
	private boolean active;

	public void setHolderId(long holderId) {
		this.holderId = holderId;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public long getGradeId() {
		return gradeId;
	}

	public void setGradeId(long gradeId) {
		this.gradeId = gradeId;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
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

	public void setActive(boolean active) {
		this.active = active;
	}

}
