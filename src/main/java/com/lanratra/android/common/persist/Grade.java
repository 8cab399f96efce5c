/*
 * A grade of a school for a holder, with setters only. DbHelper reads and writes these private
 * fields directly through reflection, and it inserts a new row on every save unless given key
 * fields.
 */
package com.lanratra.android.common.persist;

public class Grade {

	private long holderId;
	private long schoolId;
	private long gradeId;
	private String gradeName;

	public void setHolderId(long holderId) {
		this.holderId = holderId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public void setGradeId(long gradeId) {
		this.gradeId = gradeId;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

}
