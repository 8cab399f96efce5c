/*
 * Answer listing contact users with their type, display name, head file and mobile phone.
 */
package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.response.Result;

import java.util.List;

public class NsmUsersContacts extends Result {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		/**
		 * Read from the key users; null when absent.
		 */
		private List<Item> users;

		public List<Item> getUsers() {
			return users;
		}
	}

	/**
	 * Carries the same user fields as AccountUserGet.Data plus userid and pyshortname, but the
	 * classes are unrelated, so a change to one does not reach the other.
	 */
	public static class Item {

		private long userid;
		private String usertype;
		private String displayname;
		private String pyshortname;
		private String headfile;
		private String mobilephone;

		public long getUserid() {
			return userid;
		}

		public String getUsertype() {
			return usertype;
		}

		public String getDisplayname() {
			return displayname;
		}

		public String getPyshortname() {
			return pyshortname;
		}

		public String getHeadfile() {
			return headfile;
		}

		public String getMobilephone() {
			return mobilephone;
		}
	}

}
