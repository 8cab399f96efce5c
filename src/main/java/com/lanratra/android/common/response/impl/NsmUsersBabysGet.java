/*
 * Answer listing the user's children; each item holds the child's own fields and, through its
 * superclass, the class, grade and school it belongs to, all read from one flat JSON object.
 */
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

	/** A child, with the class it is in (the fields of a class item). */
	public static class Item extends NsmUsersClazzesGet.Item {

		/**
		 * Gson reads superclass fields too, so these keys and groupid, classid and the rest share
		 * one object; a field name declared in both classes would make Gson refuse the class.
		 */
		private long babyid;
		private String babyname;
		private String babygender;
		private String relation;
		private String headfile;
		private long studentid;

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
	}

}
