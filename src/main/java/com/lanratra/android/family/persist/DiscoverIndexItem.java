/*
 * Pairs an image id with a text id, both fixed at construction, plus an optional extra string.
 */
package com.lanratra.android.family.persist;

public class DiscoverIndexItem {
	private int imgId;
	private int txtId;
	/**
	 * Null until setExtra is called.
	 */
	private String extra;

	public DiscoverIndexItem(int imgId, int txtId) {
		this.imgId = imgId;
		this.txtId = txtId;
	}

	public int getImgId() {
		return imgId;
	}

	public int getTxtId() {
		return txtId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
