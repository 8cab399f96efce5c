// Stand-in for the maker's cc.zuv circle indicator: one circle per page of a ViewPager, the
// current page's filled.
package cc.zuv.android.wspace.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View
{
	private final Paint m_fill = new Paint(Paint.ANTI_ALIAS_FLAG), m_stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float m_radius;
	private ViewPager m_pager;
	private int m_current;

	public CirclePageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_radius = 4 * getResources().getDisplayMetrics().density;
		m_fill.setColor(Color.WHITE);
		m_stroke.setColor(Color.GRAY);
		m_stroke.setStyle(Paint.Style.STROKE);
		m_stroke.setStrokeWidth(m_radius / 3);
	}

	public void setViewPager(ViewPager pager, int initialPosition)
	{
		m_pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position)
			{
				m_current = position;
				invalidate();
			}
		});
		pager.setCurrentItem(initialPosition);
		m_current = initialPosition;
		requestLayout();
		invalidate();
	}

	private int count()
	{
		return m_pager == null || m_pager.getAdapter() == null ? 0 : m_pager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w = (int) (count() * m_radius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (m_radius * 3) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int count = count();
		float step = m_radius * 4;
		float x = (getWidth() - count * step) / 2 + step / 2, y = getHeight() / 2f;
		for (int i = 0; i < count; i++, x += step)
		{
			if (i == m_current)
				canvas.drawCircle(x, y, m_radius, m_fill);
			canvas.drawCircle(x, y, m_radius, m_stroke);
		}
	}
}
