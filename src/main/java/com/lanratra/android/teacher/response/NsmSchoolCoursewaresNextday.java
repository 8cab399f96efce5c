/*
 * Response shape pairing each Courseware with a TeachPlan: data lists Items, and each Item holds
 * one of each. Unlike the outer types, Item has setters, so either half can be replaced after
 * parsing.
 */
package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;
import com.lanratra.android.teacher.persist.Courseware;
import com.lanratra.android.teacher.persist.TeachPlan;

public class NsmSchoolCoursewaresNextday extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Item> coursewares;

		public List<Item> getCoursewares() {
			return coursewares;
		}
	}

	public static class Item {
		private Courseware courseware;
		private TeachPlan teachplan;

		public Courseware getCourseware() {
			return courseware;
		}

		public void setCourseware(Courseware courseware) {
			this.courseware = courseware;
		}

		public TeachPlan getTeachplan() {
			return teachplan;
		}

		public void setTeachplan(TeachPlan teachplan) {
			this.teachplan = teachplan;
		}
	}
}
