package com.ixnonix.bean;

/** The answer {result, description} that PhoneNumBean holds. */
public class RegisterParentBean extends PhoneNumBean {
}
