/*
 * Response shape for a single LessonPlan, held directly in data with no wrapper.
 */
package com.lanratra.android.teacher.response;

import com.lanratra.android.common.response.Result;
import com.lanratra.android.teacher.persist.LessonPlan;

public class NsmSchoolLeasonplansItem extends Result {
	private LessonPlan data;

	public LessonPlan getData() {
		return data;
	}
}
