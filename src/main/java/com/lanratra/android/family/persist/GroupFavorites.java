/*
 * Result whose data holds a total count and a list of GroupFavoriteItem streams.
 */
package com.lanratra.android.family.persist;

import java.util.List;

import com.lanratra.android.common.response.Result;

public class GroupFavorites extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		/**
		 * Kept as a String, unlike the int counts in GroupShare.
		 */
		private String totalcnt;
		private List<GroupFavoriteItem> streams;

		public String getTotalcnt() {
			return totalcnt;
		}

		public List<GroupFavoriteItem> getStreams() {
			return streams;
		}
	}
}
