package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.response.Result;

import java.util.List;

public class NsmUsersShoolsGet extends Result {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private List<Item> schools;

		public List<Item> getSchools() {
			return schools;
		}
	}

	public static class Item {

		private long schoolid;
		private String name;
		private long teachergroupid;
		private long parentgroupid;

		public long getSchoolid() {
			return schoolid;
		}

		public String getName() {
			return name;
		}

		public long getTeachergroupid() {
			return teachergroupid;
		}

		public long getParentgroupid() {
			return parentgroupid;
		}
	}

}
