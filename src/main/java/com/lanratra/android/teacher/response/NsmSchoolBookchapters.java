/*
 * Response shape whose data wraps a list of Chapter entries. There are only getters, so the list
 * is read as it was parsed.
 */
package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;
import com.lanratra.android.teacher.persist.Chapter;

public class NsmSchoolBookchapters extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Chapter> chapters;

		public List<Chapter> getChapters() {
			return chapters;
		}
	}
}
