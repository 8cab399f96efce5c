/*
 * Adds nothing to InformationsBean, giving teacher records a type of their own.
 */
package com.ixnonix.bean;

public class TeacherInformationsBean extends InformationsBean {
}
