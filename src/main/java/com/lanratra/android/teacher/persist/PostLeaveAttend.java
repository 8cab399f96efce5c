/*
 * Carries one student's departure time; both values are fixed at construction and have no getters.
 */
package com.lanratra.android.teacher.persist;

public class PostLeaveAttend {
	private long studentid;
	private long leavetime;

	public PostLeaveAttend(long studentid, long leavetime) {
		this.studentid = studentid;
		this.leavetime = leavetime;
	}
}
