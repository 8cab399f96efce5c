/*
 * Answer listing the servers to use: apis, auth and file URLs plus a push host and port.
 */
package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.response.Result;

public class GslbServers extends Result {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String apis;
		private String auth;
		private String file;
		private String pushhost;
		private int pushport;

		/**
		 * The getters are named after roles, but Gson reads the JSON keys apis, auth, file,
		 * pushhost and pushport from the field names.
		 */
		public String getApisURL() {
			return apis;
		}

		public String getAuthURL() {
			return auth;
		}

		public String getFileURL() {
			return file;
		}

		public String getPushHost() {
			return pushhost;
		}

		public int getPushPort() {
			return pushport;
		}
	}

}
