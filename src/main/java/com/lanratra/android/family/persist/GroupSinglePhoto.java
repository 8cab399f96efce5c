/*
 * Result whose data is one GroupSinglePhotoInformation, read through getData.
 */
package com.lanratra.android.family.persist;

import com.lanratra.android.common.response.Result;

public class GroupSinglePhoto extends Result {
	private GroupSinglePhotoInformation data;

	public GroupSinglePhotoInformation getData() {
		return data;
	}
}
