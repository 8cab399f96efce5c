/*
 * Pairs a play category's id with its display name, both held as plain text.
 */
package com.ixnonix.bean;

public class PlayCategoryBean {
	private String id;
	private String category;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
}
