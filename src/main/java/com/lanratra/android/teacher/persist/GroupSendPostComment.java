/*
 * Extends Result with a data object holding one commentid, which is read here but never set.
 */
package com.lanratra.android.teacher.persist;

import com.lanratra.android.common.response.Result;

public class GroupSendPostComment extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private long commentid;

		public long getCommentid() {
			return commentid;
		}
	}
}
