/*
 * Adds no behaviour to EditText; code can tell these form fields apart by their type.
 */
package com.ixnonix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input field of the forms; BaseActivity keeps its screens' fields as a list of these.
 */
public class FloatLabeledEditText extends EditText {

	public FloatLabeledEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
