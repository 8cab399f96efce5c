// Stand-in for the maker's cc.zuv tab indicator: one tab per page title of a ViewPager; a tab
// tap turns the pager, and the pager's page marks its tab.
package cc.zuv.android.wspace.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements PageIndicator, ViewPager.OnPageChangeListener
{
	private static final int COLOR_SELECTED = Color.rgb(0x1e, 0x88, 0xe5), COLOR_NORMAL = Color.DKGRAY;

	private final LinearLayout m_tabs;
	private ViewPager m_pager;
	private ViewPager.OnPageChangeListener m_listener;

	public TabPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		m_tabs = new LinearLayout(context);
		addView(m_tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager pager)
	{
		if (m_pager != null)
			m_pager.removeOnPageChangeListener(this);
		m_pager = pager;
		pager.addOnPageChangeListener(this);
		m_tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++)
		{
			final int index = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					m_pager.setCurrentItem(index);
				}
			});
			m_tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		select(pager.getCurrentItem());
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		m_listener = listener;
	}

	private void select(int position)
	{
		for (int i = 0; i < m_tabs.getChildCount(); i++)
		{
			TextView tab = (TextView) m_tabs.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
		final View tab = m_tabs.getChildAt(position);
		if (tab != null)
		{
			post(new Runnable() {
				@Override
				public void run()
				{
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		select(position);
		if (m_listener != null)
			m_listener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if (m_listener != null)
			m_listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (m_listener != null)
			m_listener.onPageScrollStateChanged(state);
	}
}
