/*
 * Answer whose data object is read straight into a Version, not into a nested Data class.
 */
package com.lanratra.android.common.response.impl;

import com.lanratra.android.common.persist.Version;
import com.lanratra.android.common.response.Result;

public class AppUpdateLatest extends Result {

	private Version data;

	public Version getData() {
		return data;
	}

}
