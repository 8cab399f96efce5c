/*
 * Response shape for one student; its Data is NsmStudents.Item with nothing added.
 */
package com.lanratra.android.teacher.response;

import com.lanratra.android.common.response.Result;

public class NsmStudent extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data extends NsmStudents.Item {
	}
}
