/*
 * Result whose data holds an int total count and the list of GroupShareItem topics, both
 * read-only.
 */
package com.lanratra.android.family.persist;

import java.util.List;

import com.lanratra.android.common.response.Result;

public class GroupShare extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private int totalcnt;
		private List<GroupShareItem> topics;

		public int getTotalcnt() {
			return totalcnt;
		}

		public List<GroupShareItem> getTopics() {
			return topics;
		}
	}
}
