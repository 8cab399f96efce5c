/*
 * Every field, age, birthday and entrytime included, is a String, so no format or range is checked
 * here and an unset field reads null. Values are copied in through setters and read back through
 * getters with no conversion.
 */
package com.ixnonix.bean;

/**
 * A card holder's details as the server gives them; the student's and the teacher's beans add theirs.
 */
public class InformationsBean {
	private String id;
	/**
	 * A string age is not tied to birthday in any way; the two can disagree, and neither is
	 * computed from the other.
	 */
	private String age;
	private String area;
	private String birthday;
	private String cdate;
	private String city;
	private String company;
	private String eduCard;
	private String email;
	private String entrytime;
	private String gender;
	private String idNumber;
	private String name;
	private String password;
	private String school;
	private String state;
	private String telnumber;
	private String tsubjects;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getEduCard() {
		return eduCard;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEntrytime() {
		return entrytime;
	}
	public void setEntrytime(String entrytime) {
		this.entrytime = entrytime;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getTelnumber() {
		return telnumber;
	}
	public void setTelnumber(String telnumber) {
		this.telnumber = telnumber;
	}
	public String getTsubjects() {
		return tsubjects;
	}
	public void setTsubjects(String tsubjects) {
		this.tsubjects = tsubjects;
	}
}
