/*
 * Read-only week entry: title, duration and status strings, an int week order and a long start
 * time, with no setters.
 */
package com.lanratra.android.family.persist;

public class InfoWeekItem {
	private String title;
	private String duration;
	private String status;
	private int weekorder;
	private long startTime;

	public String getTitle() {
		return title;
	}

	public String getDuration() {
		return duration;
	}

	public String getStatus() {
		return status;
	}

	public int getWeekorder() {
		return weekorder;
	}

	public long getStartTime() {
		return startTime;
	}
}
