/*
 * Read-only pair of an image url and its message text.
 */
package com.lanratra.android.family.persist;

public class InfoRepImageItem {
	private String imageurl;
	private String imageMsg;

	public String getImageurl() {
		return imageurl;
	}

	public String getImageMsg() {
		return imageMsg;
	}
}
