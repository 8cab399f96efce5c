/*
 * Answer to a token request: data holds a new access token and its expiry, read from the keys
 * accesstoken and empiretime exactly as spelled.
 */
package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.response.Result;

public class AccountLoginToken extends Result {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String accesstoken;
		private long empiretime;

		public String getAccesstoken() {
			return accesstoken;
		}

		public long getEmpiretime() {
			return empiretime;
		}
	}

}
