package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;
import com.lanratra.android.teacher.persist.LessonPlan;

public class NsmSchoolRecommCurris extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Item> lessonplans;

		public List<Item> getLessonplans() {
			return lessonplans;
		}
	}

	public static class Item extends LessonPlan {
	}
}
