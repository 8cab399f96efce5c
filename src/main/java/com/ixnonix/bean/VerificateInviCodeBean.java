/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.ixnonix.bean;

public class VerificateInviCodeBean {
}
