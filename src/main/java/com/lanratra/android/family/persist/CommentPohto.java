/*
 * Result whose data is a single GroupShareItem, read through getData.
 */
package com.lanratra.android.family.persist;

import com.lanratra.android.common.response.Result;

public class CommentPohto extends Result {
	private GroupShareItem data;

	public GroupShareItem getData() {
		return data;
	}
}
