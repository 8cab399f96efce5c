/*
 * Holds one lesson plan: ids and times, text fields, two counts and two booleans. Most fields have
 * only getters. teachplanid, chapter and subject have setters, and teachplanid has no getter here.
 */
package com.lanratra.android.teacher.persist;

public class LessonPlan {
	private long lessonplanid;
	private String lessonplantype;
	private long teachplanid;
	private long teachplantime;
	private String chapter;
	private String subject;
	private String authorname;
	private String format;
	private String contents;
	private int flowerscnt;
	private int commentscnt;
	/**
	 * Read through isHasmyflower and isHasmyfork; both flags default to false and have no setters.
	 */
	private boolean hasmyflower;
	private boolean hasmyfork;

	public long getLessonplanid() {
		return lessonplanid;
	}

	public String getLessonplantype() {
		return lessonplantype;
	}

	public void setTeachplanid(long teachplanid) {
		this.teachplanid = teachplanid;
	}

	public long getTeachplantime() {
		return teachplantime;
	}

	public String getChapter() {
		return chapter;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAuthorname() {
		return authorname;
	}

	public String getFormat() {
		return format;
	}

	public String getContents() {
		return contents;
	}

	public int getFlowerscnt() {
		return flowerscnt;
	}

	public int getCommentscnt() {
		return commentscnt;
	}

	public boolean isHasmyflower() {
		return hasmyflower;
	}

	public boolean isHasmyfork() {
		return hasmyfork;
	}
}
