/*
 * Response shape for coursewares. Data carries a list of Courseware plus totalcnt, the count of
 * all of them, which a pager can compare with what it has already shown.
 */
package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;
import com.lanratra.android.teacher.persist.Courseware;

public class NsmSchoolCoursewares extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private int totalcnt;
		private List<Courseware> coursewares;

		public int getTotalcnt() {
			return totalcnt;
		}

		public List<Courseware> getCoursewares() {
			return coursewares;
		}
	}
}
