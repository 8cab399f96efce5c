package com.ixnonix.bean;

/** The answer {result, description, data} that GroupFlowerBean holds. */
public class CodeBean extends GroupFlowerBean {
}
