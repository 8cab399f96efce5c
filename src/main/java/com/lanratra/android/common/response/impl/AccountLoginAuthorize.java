/*
 * Answer whose data carries a nonce and a user type; data stays null when the body has no data
 * object, as on a failed call.
 */
package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.response.Result;

public class AccountLoginAuthorize extends Result {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String nonce;
		private String usertype;

		public String getNonce() {
			return nonce;
		}

		public String getUsertype() {
			return usertype;
		}
	}

}
