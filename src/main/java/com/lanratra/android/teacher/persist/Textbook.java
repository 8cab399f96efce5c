/*
 * Mutable bean holding a textbook's id and name; NsmSchoolTextbooks returns a list of them.
 */
package com.lanratra.android.teacher.persist;

public class Textbook {
	private long bookid;
	private String bookname;

	public long getBookid() {
		return bookid;
	}

	public void setBookid(long bookid) {
		this.bookid = bookid;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}
}
