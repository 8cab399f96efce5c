package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.response.Result;

import java.util.List;

public class NsmUsersBabysGet extends Result {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private List<Item> babys;

		public List<Item> getBabys() {
			return babys;
		}
	}

	public static class Item {

		private long babyid;
		private String babyname;
		private String babygender;
		private String relation;
		private String headfile;
		private long studentid;
		private long groupid;
		private long classid;
		private String classname;
		private long gradeid;
		private String gradename;
		private long schoolid;
		private String schoolname;

		public long getBabyid() {
			return babyid;
		}

		public String getBabyname() {
			return babyname;
		}

		public String getBabygender() {
			return babygender;
		}

		public String getRelation() {
			return relation;
		}

		public String getHeadfile() {
			return headfile;
		}

		public long getStudentid() {
			return studentid;
		}

		public long getGroupid() {
			return groupid;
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
