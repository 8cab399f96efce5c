/*
 * A ProgressBar fixed to the horizontal style.
 */
package com.ixnonix.imgutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 成长值进度条: a horizontal bar.
 */
public class MyProgressBar extends ProgressBar {

	public MyProgressBar(Context context, AttributeSet attrs) {
		// The default style attribute here makes the bar horizontal rather than the spinning
		// circle ProgressBar uses otherwise.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
