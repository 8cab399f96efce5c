/*
 * Read-only holder for the data of an AppUpdateLatest answer; it has no setters, so its fields are
 * filled by reflection, as SmartClient's Gson does.
 */
package com.lanratra.android.common.persist;

public class Version {

	private int appvercode;
	private String appvername;
	private String appurl;
	private String description;

	public int getAppvercode() {
		return appvercode;
	}

	public String getAppvername() {
		return appvername;
	}

	public String getAppurl() {
		return appurl;
	}

	public String getDescription() {
		return description;
	}

}
