/*
 * Result for one notice: its data is a NsmUsersLastNotice.ResultItem, subclassed with no
 * additions.
 */
package com.lanratra.android.family.response;

import com.lanratra.android.common.response.Result;

public class NsmUsersNotice extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data extends NsmUsersLastNotice.ResultItem {
	}
}
