// Stand-in for the date picker library's wheel scroll listener.
package com.byl.datepicker.wheelview;

public interface OnWheelScrollListener
{
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
