/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.ixnonix.bean;

public class CheckChildNameBean {
}
