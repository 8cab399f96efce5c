/*
 * Answer listing the classes the user belongs to, each with its group, the user's role name, grade
 * and school.
 */
package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.response.Result;

import java.util.List;

public class NsmUsersClazzesGet extends Result {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		/**
		 * Null, not empty, when the classes key is absent.
		 */
		private List<Item> classes;

		public List<Item> getClasses() {
			return classes;
		}
	}

	/**
	 * Public and not final because NsmUsersBabysGet.Item extends it; renaming a field here changes
	 * the JSON key read by both answers.
	 */
	public static class Item {

		private long groupid;
		private String rolename;
		private long classid;
		private String classname;
		private long gradeid;
		private String gradename;
		private long schoolid;
		private String schoolname;

		public long getGroupid() {
			return groupid;
		}

		public String getRolename() {
			return rolename;
		}

		public long getClassid() {
			return classid;
		}

		public String getClassname() {
			return classname;
		}

		public long getGradeid() {
			return gradeid;
		}

		public String getGradename() {
			return gradename;
		}

		public long getSchoolid() {
			return schoolid;
		}

		public String getSchoolname() {
			return schoolname;
		}
	}

}
