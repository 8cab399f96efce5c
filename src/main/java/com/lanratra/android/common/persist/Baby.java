/*
 * DbHelper stores this as table Baby. Its columns are Baby's own fields followed by every Clazz
 * field, since fields() walks up the superclasses.
 */
package com.lanratra.android.common.persist;

/**
 * A child of the holder, with the class it is in (the fields of Clazz).
 */
public class Baby extends Clazz {

	/**
	 * With no int id field, DbHelper never assigns a row key. save inserts a new row each time
	 * unless key fields are passed.
	 */
	private long babyId;
	private String babyName;
	/**
	 * male is stored as INTEGER 1 or 0, and any nonzero value reads back as true.
	 */
	private boolean male;
	private String relation;
	private String logoURL;
	private long studentId;

	public long getBabyId() {
		return babyId;
	}

	public void setBabyId(long babyId) {
		this.babyId = babyId;
	}

	public String getBabyName() {
		return babyName;
	}

	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}

	public boolean isMale() {
		return male;
	}

	public void setMale(boolean male) {
		this.male = male;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public void setStudentId(long studentId) {
		this.studentId = studentId;
	}

}
