/*
 * Extends Result with a data object holding a list of CommentItem; neither field has a setter in
 * this class.
 */
package com.lanratra.android.teacher.persist;

import java.util.List;

import com.lanratra.android.common.response.Result;
import com.lanratra.android.family.persist.CommentItem;

public class Comment extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<CommentItem> comments;

		public List<CommentItem> getComments() {
			return comments;
		}
	}
}
