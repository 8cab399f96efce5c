/*
 * Response shape whose data wraps a list of TeachPlan beans, each with an id, subject, chapter and
 * start time.
 */
package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;
import com.lanratra.android.teacher.persist.TeachPlan;

public class NsmSchoolTeachplans extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<TeachPlan> teachplans;

		public List<TeachPlan> getTeachplans() {
			return teachplans;
		}
	}
}
