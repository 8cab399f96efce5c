/*
 * Result whose version is null when built with the two-argument constructor; only the
 * three-argument form supplies a Version for getVersion.
 */
package com.lanratra.android.common.event;

import com.lanratra.android.common.persist.Version;

public class EventCheckVersionRes extends EventResult {

	private Version version;

	public EventCheckVersionRes(int resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}

	public EventCheckVersionRes(int resultCode, String resultMsg, Version version) {
		super(resultCode, resultMsg);
		this.version = version;
	}

	public Version getVersion() {
		return version;
	}

}
