// Stand-in for the date picker library's wheel: shows its adapter's items around the current
// one, scrolls and flings through them by touch, settles on an item and reports scrolling.
package com.byl.datepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View
{
	private final List<OnWheelScrollListener> m_listeners = new ArrayList<OnWheelScrollListener>();
	private final Paint m_text = new Paint(Paint.ANTI_ALIAS_FLAG), m_line = new Paint();
	private final Scroller m_scroller;
	private final GestureDetector m_gestures;
	private final int m_itemHeight;
	private NumericWheelAdapter m_adapter;
	private int m_visibleItems = 5, m_current, m_lastScrollY;
	private boolean m_cyclic, m_scrolling;
	/** How far the current item sits below the centre, in pixels (under half an item). */
	private float m_offset;

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		m_text.setTextSize(18 * density);
		m_text.setTextAlign(Paint.Align.CENTER);
		m_line.setColor(Color.GRAY);
		m_itemHeight = (int) (40 * density);
		m_scroller = new Scroller(context);
		m_gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e)
			{
				m_scroller.forceFinished(true);
				if (!m_scrolling)
				{
					m_scrolling = true;
					for (OnWheelScrollListener l : m_listeners)
						l.onScrollingStarted(WheelView.this);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
			{
				scrollItems(-dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy)
			{
				m_lastScrollY = 0;
				m_scroller.fling(0, 0, 0, (int) vy, 0, 0, -m_itemHeight * 100, m_itemHeight * 100);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(NumericWheelAdapter adapter)
	{
		m_adapter = adapter;
		setCurrentItem(m_current);
		requestLayout();
	}

	public void setCyclic(boolean cyclic)
	{
		m_cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count)
	{
		m_visibleItems = count;
		requestLayout();
	}

	public void addScrollingListener(OnWheelScrollListener listener)
	{
		m_listeners.add(listener);
	}

	public int getCurrentItem()
	{
		return m_current;
	}

	public void setCurrentItem(int index)
	{
		int count = count();
		// kept as given until an adapter comes
		m_current = count == 0 ? index : m_cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		m_offset = 0;
		invalidate();
	}

	private int count()
	{
		return m_adapter == null ? 0 : m_adapter.getItemsCount();
	}

	private void scrollItems(float delta)
	{
		int count = count();
		if (count == 0)
			return;
		m_offset += delta;
		while (m_offset > m_itemHeight / 2f)
		{
			m_current--;
			m_offset -= m_itemHeight;
		}
		while (m_offset < -m_itemHeight / 2f)
		{
			m_current++;
			m_offset += m_itemHeight;
		}
		if (m_cyclic)
		{
			m_current = ((m_current % count) + count) % count;
		} else if (m_current <= 0 && (m_current < 0 || m_offset > 0))
		{
			m_current = 0;
			m_offset = 0;
		} else if (m_current >= count - 1 && (m_current > count - 1 || m_offset < 0))
		{
			m_current = count - 1;
			m_offset = 0;
		}
		invalidate();
	}

	/** Settles on the nearest item, then reports the end of scrolling. */
	private void justify()
	{
		int rest = Math.round(m_offset);
		if (rest != 0)
		{
			m_lastScrollY = 0;
			m_scroller.startScroll(0, 0, 0, -rest, 200);
			invalidate();
			return;
		}
		m_offset = 0;
		invalidate();
		if (m_scrolling)
		{
			m_scrolling = false;
			for (OnWheelScrollListener l : m_listeners)
				l.onScrollingFinished(this);
		}
	}

	@Override
	public void computeScroll()
	{
		if (m_scroller.computeScrollOffset())
		{
			int y = m_scroller.getCurrY();
			scrollItems(y - m_lastScrollY);
			m_lastScrollY = y;
			if (m_scroller.isFinished())
				justify();
			else
				postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled() || count() == 0)
			return true;
		m_gestures.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && m_scroller.isFinished())
			justify();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float width = 0;
		for (int i = 0; i < count(); i += Math.max(1, count() / 20))
			width = Math.max(width, m_text.measureText(m_adapter.getItemText(i)));
		int w = (int) width + getPaddingLeft() + getPaddingRight() + m_itemHeight / 2;
		int h = m_itemHeight * m_visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int count = count();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		canvas.drawLine(0, cy - m_itemHeight / 2f, getWidth(), cy - m_itemHeight / 2f, m_line);
		canvas.drawLine(0, cy + m_itemHeight / 2f, getWidth(), cy + m_itemHeight / 2f, m_line);
		int half = m_visibleItems / 2 + 1;
		float baseline = (m_text.descent() + m_text.ascent()) / 2;
		for (int i = -half; i <= half && count > 0; i++)
		{
			int index = m_current + i;
			if (m_cyclic)
				index = ((index % count) + count) % count;
			else if (index < 0 || index >= count)
				continue;
			m_text.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(m_adapter.getItemText(index), cx, cy + i * m_itemHeight + m_offset - baseline, m_text);
		}
	}
}
