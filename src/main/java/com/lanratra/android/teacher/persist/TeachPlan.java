/*
 * Mutable bean for a teach plan: its id, subject name, book chapter and start time, read and
 * written through plain getters and setters. NsmSchoolTeachplans returns a list of these, and
 * NsmSchoolCoursewaresNextday pairs one with each courseware.
 */
package com.lanratra.android.teacher.persist;

public class TeachPlan {
	private long teachplanid;
	private String subjectname;
	private String bookchapter;
	private long starttime;

	public long getTeachplanid() {
		return teachplanid;
	}

	public void setTeachplanid(long teachplanid) {
		this.teachplanid = teachplanid;
	}

	public String getSubjectname() {
		return subjectname;
	}

	public void setSubjectname(String subjectname) {
		this.subjectname = subjectname;
	}

	public String getBookchapter() {
		return bookchapter;
	}

	public void setBookchapter(String bookchapter) {
		this.bookchapter = bookchapter;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}
}
