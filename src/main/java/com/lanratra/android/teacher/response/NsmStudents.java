/*
 * Response shape for a list of students. Each Item gives a student's id, real name, gender and
 * head picture file, plus the parent's user id, name, phone and relation. NsmStudent reuses Item
 * as its single-student data, so a field added here appears in both responses.
 */
package com.lanratra.android.teacher.response;

import java.util.List;

import com.lanratra.android.common.response.Result;

public class NsmStudents extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Item> students;

		public List<Item> getStudents() {
			return students;
		}
	}

	public static class Item {
		private long studentid;
		private String realname;
		private String gender;
		private String headfile;
		private long parentuserid;
		private String parentname;
		private String parentphone;
		private String relation;

		public long getStudentid() {
			return studentid;
		}

		public String getRealname() {
			return realname;
		}

		public String getGender() {
			return gender;
		}

		public String getHeadfile() {
			return headfile;
		}

		public long getParentuserid() {
			return parentuserid;
		}

		public String getParentname() {
			return parentname;
		}

		public String getParentphone() {
			return parentphone;
		}

		public String getRelation() {
			return relation;
		}
	}
}
