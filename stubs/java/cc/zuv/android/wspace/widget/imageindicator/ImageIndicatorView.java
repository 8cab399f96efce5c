// Stand-in for the maker's cc.zuv image carousel: pages through the views added to it, with a
// dot per page, and reports page changes and taps.
package cc.zuv.android.wspace.widget.imageindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ImageIndicatorView extends RelativeLayout
{
	public interface OnItemChangeListener
	{
		/** selectPosition: the page now shown; currentPosition: the page shown before. */
		void onPosition(int selectPosition, int currentPosition);
	}

	public interface OnItemClickListener
	{
		void OnItemClick(View view, int position);
	}

	private final ViewPager m_pager;
	private final LinearLayout m_dots;
	private final List<View> m_items = new ArrayList<View>();
	private OnItemChangeListener m_changeListener;
	private OnItemClickListener m_clickListener;
	private int m_current;

	public ImageIndicatorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_pager = new ViewPager(context);
		m_pager.setId(View.generateViewId());
		addView(m_pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		m_dots = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		int pad = dp(6);
		m_dots.setPadding(pad, pad, pad, pad);
		addView(m_dots, lp);
		m_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position)
			{
				int before = m_current;
				m_current = position;
				markDots();
				if (m_changeListener != null)
					m_changeListener.onPosition(position, before);
			}
		});
	}

	private int dp(int value)
	{
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	public void setOnItemChangeListener(OnItemChangeListener listener)
	{
		m_changeListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		m_clickListener = listener;
	}

	public void addViewItem(View view)
	{
		final int position = m_items.size();
		m_items.add(view);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if (m_clickListener != null)
					m_clickListener.OnItemClick(v, position);
			}
		});
	}

	/** Shows the added views as pages, starting on the first. */
	public void show()
	{
		m_dots.removeAllViews();
		for (int i = 0; i < m_items.size(); i++)
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.setMargins(dp(3), 0, dp(3), 0);
			View dot = new View(getContext());
			m_dots.addView(dot, lp);
		}
		m_dots.setGravity(Gravity.CENTER);
		m_current = 0;
		m_pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount()
			{
				return m_items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				View view = m_items.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}
		});
		markDots();
	}

	private void markDots()
	{
		for (int i = 0; i < m_dots.getChildCount(); i++)
		{
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == m_current ? Color.WHITE : Color.GRAY);
			m_dots.getChildAt(i).setBackground(dot);
		}
	}

	int getTotalCount()
	{
		return m_items.size();
	}

	int getCurrentIndex()
	{
		return m_current;
	}

	void setCurrentItem(int position)
	{
		m_pager.setCurrentItem(position);
	}
}
