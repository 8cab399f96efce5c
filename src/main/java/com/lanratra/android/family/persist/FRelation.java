/*
 * Read-only pair of a relation image int and a relation name.
 */
package com.lanratra.android.family.persist;

public class FRelation {
	private int relationImg;
	private String relationName;

	public int getRelationImg() {
		return relationImg;
	}

	public String getRelationName() {
		return relationName;
	}
}
