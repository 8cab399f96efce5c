/*
 * Response shape whose data wraps a list of LessonPlan; NsmSchoolMyLessonplan reuses it unchanged.
 */
package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;
import com.lanratra.android.teacher.persist.LessonPlan;

public class NsmSchoolLeasonplans extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<LessonPlan> lessonplans;

		public List<LessonPlan> getLessonplans() {
			return lessonplans;
		}
	}
}
