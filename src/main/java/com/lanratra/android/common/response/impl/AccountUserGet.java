/*
 * Answer holding one user's type, display name, head file and mobile phone; data is null when the
 * body lacks a data object, so read result first.
 */
package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.response.Result;

public class AccountUserGet extends Result {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String usertype;
		private String displayname;
		private String headfile;
		private String mobilephone;

		public String getUsertype() {
			return usertype;
		}

		public String getDisplayname() {
			return displayname;
		}

		public String getHeadfile() {
			return headfile;
		}

		public String getMobilephone() {
			return mobilephone;
		}
	}

}
