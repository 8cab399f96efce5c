/*
 * Immutable event pairing an int obj with a comment count, both fixed by the constructor.
 */
package com.lanratra.android.family.event;

public class EnventSendCommentCount {
	private int obj;
	private int commentCount;

	public EnventSendCommentCount(int obj, int commentCount) {
		this.obj = obj;
		this.commentCount = commentCount;
	}

	public int getObj() {
		return obj;
	}

	public int getCommentCount() {
		return commentCount;
	}
}
