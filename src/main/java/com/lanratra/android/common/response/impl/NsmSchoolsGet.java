/*
 * Answer listing schools, each with contact details, three group ids and the list of features it
 * offers.
 */
package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.response.Result;

import java.util.List;

public class NsmSchoolsGet extends Result {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		/**
		 * Null rather than empty when the body has no schools key.
		 */
		private List<Item> schools;

		public List<Item> getSchools() {
			return schools;
		}
	}

	/**
	 * Item and FeatureItem are static nested classes, so Gson can build them without an outer
	 * instance.
	 */
	public static class Item {

		private long schoolid;
		private String name;
		private String address;
		private String siteurl;
		private String phone;
		private long wholegroupid;
		private long parentgroupid;
		private long teachergroupid;
		/**
		 * Null when the school's object has no features key.
		 */
		private List<FeatureItem> features;

		public long getSchoolid() {
			return schoolid;
		}

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getSiteurl() {
			return siteurl;
		}

		public String getPhone() {
			return phone;
		}

		public long getWholegroupid() {
			return wholegroupid;
		}

		public long getParentgroupid() {
			return parentgroupid;
		}

		public long getTeachergroupid() {
			return teachergroupid;
		}

		public List<FeatureItem> getFeatures() {
			return features;
		}
	}

	public static class FeatureItem {

		private String apptype;
		private String name;
		/**
		 * Read from the key enableflag; it is false also when the key is missing, so an absent
		 * flag reads as disabled.
		 */
		private boolean enableflag;

		public String getApptype() {
			return apptype;
		}

		public String getName() {
			return name;
		}

		public boolean isEnableflag() {
			return enableflag;
		}
	}

}
