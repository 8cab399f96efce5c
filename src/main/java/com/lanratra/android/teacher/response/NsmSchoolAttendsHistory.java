/*
 * Response shape whose data wraps a list of AttendHistory records under historys. Nothing here
 * changes the list, so callers get it exactly as parsed.
 */
package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;
import com.lanratra.android.teacher.persist.AttendHistory;

public class NsmSchoolAttendsHistory extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<AttendHistory> historys;

		public List<AttendHistory> getHistorys() {
			return historys;
		}
	}
}
