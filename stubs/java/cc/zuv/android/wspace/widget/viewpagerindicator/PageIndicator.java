// Stand-in for the maker's cc.zuv page indicator: a view that follows a ViewPager.
package cc.zuv.android.wspace.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator
{
	void setViewPager(ViewPager pager);

	/** Gets the pager's page events after the indicator has followed them. */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
