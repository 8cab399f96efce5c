/*
 * Holds nothing: an empty class with no fields, methods or supertype.
 */
package com.ixnonix.bean;

public class CardSchoolsBean {
}
