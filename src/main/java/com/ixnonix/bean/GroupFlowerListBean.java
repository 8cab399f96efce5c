/*
 * Like GroupFlowerBean, but data is a list of maps, one per entry; with only getters, the fields
 * stay 0 and null unless a parser fills them.
 */
package com.ixnonix.bean;

import java.util.List;
import java.util.Map;

public class GroupFlowerListBean {
	private int result;
	private String description;
	private List<Map<String, Object>> data;

	public int getResult() {
		return result;
	}
	public String getDescription() {
		return description;
	}
	public List<Map<String, Object>> getData() {
		return data;
	}
}
