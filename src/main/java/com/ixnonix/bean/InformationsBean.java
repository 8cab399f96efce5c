package com.ixnonix.bean;

public class InformationsBean {
	private String id;
	private String age;
	private String area;
	private String birthday;
	private String cdate;
	private String city;
	private String company;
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

	public void setId(String id) {
		this.id = id;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setEntrytime(String entrytime) {
		this.entrytime = entrytime;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setTelnumber(String telnumber) {
		this.telnumber = telnumber;
	}
	public void setTsubjects(String tsubjects) {
		this.tsubjects = tsubjects;
	}
}
