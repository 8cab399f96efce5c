/*
 * Holds one chapter's id, name and two counts; all four can be read, and every field but
 * lessonplanscnt can also be set here.
 */
package com.lanratra.android.teacher.persist;

public class Chapter {
	private long chapterid;
	private String chaptername;
	private int coursewarescnt;
	/**
	 * No setter exists here, so code in this class never changes it from its default of 0.
	 */
	private int lessonplanscnt;

	public long getChapterid() {
		return chapterid;
	}

	public void setChapterid(long chapterid) {
		this.chapterid = chapterid;
	}

	public String getChaptername() {
		return chaptername;
	}

	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}

	public int getCoursewarescnt() {
		return coursewarescnt;
	}

	public void setCoursewarescnt(int coursewarescnt) {
		this.coursewarescnt = coursewarescnt;
	}

	public int getLessonplanscnt() {
		return lessonplanscnt;
	}
}
