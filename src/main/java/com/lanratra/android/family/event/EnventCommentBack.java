/*
 * Event carrying a topic id; the id has no getter here.
 */
package com.lanratra.android.family.event;

public class EnventCommentBack {
	private long topicid;

	public EnventCommentBack(long topicid) {
		this.topicid = topicid;
	}
}
