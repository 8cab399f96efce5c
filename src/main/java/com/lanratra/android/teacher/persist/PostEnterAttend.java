/*
 * Carries one student's arrival time; both values are fixed at construction and have no getters.
 */
package com.lanratra.android.teacher.persist;

public class PostEnterAttend {
	private long studentid;
	private long entertime;

	public PostEnterAttend(long studentid, long entertime) {
		this.studentid = studentid;
		this.entertime = entertime;
	}
}
