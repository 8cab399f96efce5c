/*
 * Holds a date value and two counts; date and notentercnt can be read and written, while
 * hasentercnt can only be written.
 */
package com.lanratra.android.teacher.persist;

public class AttendHistory {
	private long date;
	private int hasentercnt;
	private int notentercnt;

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setHasentercnt(int hasentercnt) {
		this.hasentercnt = hasentercnt;
	}

	public int getNotentercnt() {
		return notentercnt;
	}

	public void setNotentercnt(int notentercnt) {
		this.notentercnt = notentercnt;
	}
}
