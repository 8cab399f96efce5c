// Stand-in for the maker's cc.zuv pull-to-refresh frame: holds a list view under a header that
// is pulled down, at the list's top, to ask the listener for a refresh.
package cc.zuv.android.wspace.widget.expandlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout
{
	public interface OnRefreshListener
	{
		void onRefresh();
	}

	private final T m_adapterView;
	private final TextView m_header;
	private final int m_threshold, m_slop;
	private OnRefreshListener m_listener;
	private boolean m_refreshing;
	private float m_startY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		m_threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		m_slop = ViewConfiguration.get(context).getScaledTouchSlop();
		m_header = new TextView(context);
		m_header.setGravity(Gravity.CENTER);
		addView(m_header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		m_adapterView = createAdapterView(context);
		addView(m_adapterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createAdapterView(Context context);

	public T getAdapterView()
	{
		return m_adapterView;
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		m_listener = listener;
	}

	public void onRefreshComplete()
	{
		m_refreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height)
	{
		LayoutParams lp = (LayoutParams) m_header.getLayoutParams();
		lp.height = Math.max(height, 0);
		m_header.setLayoutParams(lp);
		m_header.setText(m_refreshing ? "正在刷新..." : height > m_threshold ? "松开刷新数据" : "下拉刷新");
	}

	private boolean atTop()
	{
		return m_adapterView.getChildCount() == 0
				|| (m_adapterView.getFirstVisiblePosition() == 0 && m_adapterView.getChildAt(0).getTop() >= m_adapterView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			m_startY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !m_refreshing && m_startY >= 0)
		{
			return ev.getY() - m_startY > m_slop && atTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (m_refreshing || m_startY < 0)
			return false;
		int pulled = (int) ((ev.getY() - m_startY) / 2);
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				setHeaderHeight(pulled);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				m_startY = -1;
				if (pulled > m_threshold && ev.getAction() == MotionEvent.ACTION_UP)
				{
					m_refreshing = true;
					setHeaderHeight(m_threshold);
					if (m_listener != null)
						m_listener.onRefresh();
				} else
				{
					setHeaderHeight(0);
				}
				return true;
		}
		return true;
	}
}
