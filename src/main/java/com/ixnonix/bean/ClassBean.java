/*
 * Pairs a class id with its name, both as strings.
 */
package com.ixnonix.bean;

public class ClassBean {
	private String classId;
	private String className;

	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
}
