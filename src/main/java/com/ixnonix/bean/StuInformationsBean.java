/*
 * Adds to InformationsBean a student's grade, class, home address and guardian details (name,
 * relationship, phone, ID number, city and area), all as text with plain setters and getters.
 */
package com.ixnonix.bean;

public class StuInformationsBean extends InformationsBean {
	private String address;
	private String classes;
	private String garea;
	private String gcity;
	/**
	 * The guardian's ID number is stored as given; IDCard.IDCardValidate is the check that can
	 * tell whether such a number is well formed.
	 */
	private String gidNumber;
	private String gphone;
	private String grade;
	private String guardian;
	private String relationship;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getClasses() {
		return classes;
	}
	public void setClasses(String classes) {
		this.classes = classes;
	}
	public void setGarea(String garea) {
		this.garea = garea;
	}
	public void setGcity(String gcity) {
		this.gcity = gcity;
	}
	public String getGidNumber() {
		return gidNumber;
	}
	public void setGidNumber(String gidNumber) {
		this.gidNumber = gidNumber;
	}
	public String getGphone() {
		return gphone;
	}
	public void setGphone(String gphone) {
		this.gphone = gphone;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getGuardian() {
		return guardian;
	}
	public void setGuardian(String guardian) {
		this.guardian = guardian;
	}
	public String getRelationship() {
		return relationship;
	}
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
}
