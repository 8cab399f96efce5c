/*
 * Plain data holder with public fields and no behavior; any field may be null.
 */
package com.ixnonix.application;

public class MyBean {

	public String time;

	public String[] urls;
	public String avator;
	public String name;
	public String content;
	public int id;


}
