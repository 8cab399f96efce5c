/*
 * Answer to a sign-in: data carries the access token with its expiry, the user's profile, and the
 * school, class and child the user belongs to. Gson fills each field from the JSON key of exactly
 * the same name, so a renamed field silently stays at its default (0, false or null).
 */
package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.response.Result;

public class AccountLoginSignin extends Result {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		/**
		 * Numeric ids read as 0 when the key is missing, which cannot be told apart from a real id
		 * of 0.
		 */
		private long userid;
		private String accesstoken;
		private long expiretime;
		private String usertype;
		private String mobilephone;
		private String headfile;
		/**
		 * False both when the server sends false and when it leaves the key out.
		 */
		private boolean changepasswd;
		private String realname;
		private String nickname;
		private String gender;
		private int credits;
		private long groupid;
		private long schoolid;
		private long classid;
		private String classname;
		private long babyid;
		private String babyname;
		private String babyheadfile;
		private String relation;

		public long getUserid() {
			return userid;
		}

		public String getAccesstoken() {
			return accesstoken;
		}

		public long getExpiretime() {
			return expiretime;
		}

		public String getUsertype() {
			return usertype;
		}

		public String getMobilephone() {
			return mobilephone;
		}

		public String getHeadfile() {
			return headfile;
		}

		public boolean isChangepasswd() {
			return changepasswd;
		}

		public String getRealname() {
			return realname;
		}

		public String getNickname() {
			return nickname;
		}

		public String getGender() {
			return gender;
		}

		public int getCredits() {
			return credits;
		}

		public long getGroupid() {
			return groupid;
		}

		public long getSchoolid() {
			return schoolid;
		}

		public long getClassid() {
			return classid;
		}

		public String getClassname() {
			return classname;
		}

		public long getBabyid() {
			return babyid;
		}

		public String getBabyname() {
			return babyname;
		}

		public String getBabyheadfile() {
			return babyheadfile;
		}

		public String getRelation() {
			return relation;
		}
	}

}
