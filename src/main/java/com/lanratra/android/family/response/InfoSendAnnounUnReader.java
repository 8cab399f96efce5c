/*
 * Result whose data holds a total count and a list of UnreadUser entries, each with a display
 * name, head file, phone and relation.
 */
package com.lanratra.android.family.response;

import java.util.List;

import com.lanratra.android.common.response.Result;

public class InfoSendAnnounUnReader extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		/**
		 * Arrives as its own field and is not computed from the users list.
		 */
		private int totalcnt;
		private List<UnreadUser> users;

		public int getTotalcnt() {
			return totalcnt;
		}

		public List<UnreadUser> getUsers() {
			return users;
		}
	}

	public static class UnreadUser {
		private String displayname;
		private String headfile;
		private String phone;
		private String relation;

		public String getDisplayname() {
			return displayname;
		}

		public String getHeadfile() {
			return headfile;
		}

		public String getPhone() {
			return phone;
		}

		public String getRelation() {
			return relation;
		}
	}
}
