/*
 * Keeps a TextView's marquee running by always claiming focus.
 */
package com.ixnonix.imgutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯: a single-line text that scrolls without needing focus, so several can run at once.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		// A marquee TextView scrolls only while it reports focus; returning true keeps it
		// scrolling.
		return true;
	}
}
