package com.lanratra.android.family.response;

import com.lanratra.android.common.response.Result;

public class InfoSendAnnounUnReader extends Result {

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
