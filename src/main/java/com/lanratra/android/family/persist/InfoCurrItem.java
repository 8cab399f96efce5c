/*
 * Read-only curriculum entry: start and end times as longs, plus activity, subject, book, chapter
 * and remark strings. It has no setters, so its values come only from whatever fills the fields
 * directly.
 */
package com.lanratra.android.family.persist;

public class InfoCurrItem {
	private long startTime;
	private long endTime;
	private String activityName;
	private String subjName;
	private String bookName;
	private String subjChapter;
	private String remarks;

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getSubjName() {
		return subjName;
	}

	public String getBookName() {
		return bookName;
	}

	public String getSubjChapter() {
		return subjChapter;
	}

	public String getRemarks() {
		return remarks;
	}
}
