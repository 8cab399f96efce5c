/*
 * Read-only report entry: a title, a time string and a list of InfoRepImageItem images.
 */
package com.lanratra.android.family.persist;

import java.util.List;

public class InfoRepsItem {
	private String repTitle;
	private String repTime;
	private List<InfoRepImageItem> imgs;

	public String getRepTitle() {
		return repTitle;
	}

	public String getRepTime() {
		return repTime;
	}

	public List<InfoRepImageItem> getImgs() {
		return imgs;
	}
}
