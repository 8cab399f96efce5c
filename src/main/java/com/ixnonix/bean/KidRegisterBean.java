/*
 * Empty class with no fields or methods.
 */
package com.ixnonix.bean;

public class KidRegisterBean  {
	
}
