/*
 * Answer whose data holds an SMS code; data stays null when the body lacks it, so check the result
 * first.
 */
package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.response.Result;

public class AccountLoginRequestSmscode extends Result {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String smscode;

		public String getSmscode() {
			return smscode;
		}
	}

}
