/*
 * Answer giving a school's grades, each with its own list of classes, so callers walk data.grades
 * and then each grade's classes.
 */
package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.response.Result;

import java.util.List;

public class NsmSchoolsClazzesGet extends Result {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		/**
		 * Gson leaves a list null, not empty, when its key is missing, so check it before looping.
		 */
		private List<GradeItem> grades;

		public List<GradeItem> getGrades() {
			return grades;
		}
	}

	public static class GradeItem {

		private long gradeid;
		private String gradename;
		private List<ClazzItem> classes;

		public long getGradeid() {
			return gradeid;
		}

		public String getGradename() {
			return gradename;
		}

		public List<ClazzItem> getClasses() {
			return classes;
		}
	}

	/**
	 * Same classid, groupid and classname keys as NsmUsersClazzesGet.Item, without the grade and
	 * school fields.
	 */
	public static class ClazzItem {

		private long classid;
		private long groupid;
		private String classname;

		public long getClassid() {
			return classid;
		}

		public long getGroupid() {
			return groupid;
		}

		public String getClassname() {
			return classname;
		}
	}

}
