/*
 * Pair of a school id and an int action code, both set once in the constructor.
 */
package com.lanratra.android.common.event;

public class EventLoadSchoolData {

	private long schoolId;
	private int action;

	public EventLoadSchoolData(long schoolId, int action) {
		super();
		this.schoolId = schoolId;
		this.action = action;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public int getAction() {
		return action;
	}

}
