/*
 * Event with a type that nothing in the class assigns, so it defaults to 0.
 */
package com.lanratra.android.family.event;

public class EnventTabTitleButtonTypeReq {
	private int type;

	public int getType() {
		return type;
	}
}
