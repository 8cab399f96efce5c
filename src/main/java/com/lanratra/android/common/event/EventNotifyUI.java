/*
 * Holds one type string, set once in the constructor.
 */
package com.lanratra.android.common.event;

public class EventNotifyUI {

	private String type;

	public EventNotifyUI(String type) {
		super();
		this.type = type;
	}

}
