/*
 * Holds one child's record: name, gender, class, parents' names and a birth date split into day,
 * month and year, each read and written through a plain getter and setter pair with no checks.
 */
package com.ixnonix.bean;

public class KidsBean {
	/**
	 * Day, month and year are kept as three separate boxed numbers, so each may be null on its own
	 * and nothing checks that together they form a real date.
	 */
	private Integer birthday;
	private Integer birthmonth;
	private Integer birthyear;
	private String classname;
	private String fatherName;
	private String gender;
	private Long kidId;
	private String kidName;
	private String matherName;

	public Integer getBirthday() {
		return birthday;
	}
	public void setBirthday(Integer birthday) {
		this.birthday = birthday;
	}
	public Integer getBirthmonth() {
		return birthmonth;
	}
	public void setBirthmonth(Integer birthmonth) {
		this.birthmonth = birthmonth;
	}
	public Integer getBirthyear() {
		return birthyear;
	}
	public void setBirthyear(Integer birthyear) {
		this.birthyear = birthyear;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getFatherName() {
		return fatherName;
	}
	public void setFatherName(String fatherName) {
		this.fatherName = fatherName;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public Long getKidId() {
		return kidId;
	}
	public void setKidId(Long kidId) {
		this.kidId = kidId;
	}
	public String getKidName() {
		return kidName;
	}
	public void setKidName(String kidName) {
		this.kidName = kidName;
	}
	public String getMatherName() {
		return matherName;
	}
	public void setMatherName(String matherName) {
		this.matherName = matherName;
	}
}
