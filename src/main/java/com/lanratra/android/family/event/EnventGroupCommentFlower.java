/*
 * Immutable event pairing an int obj with a flower flag, both set once and read through getters.
 */
package com.lanratra.android.family.event;

public class EnventGroupCommentFlower {
	private int obj;
	private boolean flower;

	public EnventGroupCommentFlower(int obj, boolean flower) {
		this.obj = obj;
		this.flower = flower;
	}

	public int getObj() {
		return obj;
	}

	public boolean isFlower() {
		return flower;
	}
}
