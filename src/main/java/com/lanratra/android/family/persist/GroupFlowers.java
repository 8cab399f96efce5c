/*
 * Result whose data carries only one flower id, as a long.
 */
package com.lanratra.android.family.persist;

import com.lanratra.android.common.response.Result;

public class GroupFlowers extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private long flowerid;

		public long getFlowerid() {
			return flowerid;
		}
	}
}
