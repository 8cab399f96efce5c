/*
 * A server answer with an int result, a description and a free-form data map. With only getters,
 * the fields stay 0 and null unless a reflection-based parser fills them.
 */
package com.ixnonix.bean;

import java.util.Map;

public class GroupFlowerBean {
	private int result;
	private String description;
	/**
	 * Values come back as plain Objects, so callers cast each entry to the type they expect.
	 */
	private Map<String, Object> data;

	public int getResult() {
		return result;
	}
	public String getDescription() {
		return description;
	}
	public Map<String, Object> getData() {
		return data;
	}
}
