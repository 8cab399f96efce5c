/*
 * Serializable record of one courseware: ids, book and chapter names, subject, ware name and two
 * file fields. The courseware adapter turns thumbfile into an image URL through getFileURL and
 * warefile into a video URL through getVideoURL.
 */
package com.lanratra.android.teacher.persist;

import java.io.Serializable;

public class Courseware implements Serializable {
	/**
	 * Fixed so that Java serialization does not compute its own version id, which would change
	 * whenever the class's members change.
	 */
	private static final long serialVersionUID = 1L;
	private long coursewareid;
	private long bookid;
	private String bookname;
	private String chaptername;
	private String subject;
	private String warename;
	private String thumbfile;
	private String warefile;

	public long getCoursewareid() {
		return coursewareid;
	}

	public void setCoursewareid(long coursewareid) {
		this.coursewareid = coursewareid;
	}

	public long getBookid() {
		return bookid;
	}

	public String getBookname() {
		return bookname;
	}

	public String getChaptername() {
		return chaptername;
	}

	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}

	public String getSubject() {
		return subject;
	}

	public String getWarename() {
		return warename;
	}

	public void setWarename(String warename) {
		this.warename = warename;
	}

	public String getThumbfile() {
		return thumbfile;
	}

	public void setThumbfile(String thumbfile) {
		this.thumbfile = thumbfile;
	}

	public String getWarefile() {
		return warefile;
	}

	public void setWarefile(String warefile) {
		this.warefile = warefile;
	}
}
