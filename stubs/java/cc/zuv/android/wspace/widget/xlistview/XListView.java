// Stand-in for the maker's cc.zuv pull list: a ListView whose header is pulled down to refresh
// and whose footer (tapped, or pulled up at the end) loads more, both reported to its listener.
package cc.zuv.android.wspace.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView
{
	public interface IXListViewListener
	{
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener m_listener;
	private LinearLayout m_header, m_footer;
	private TextView m_headerText, m_timeText, m_footerText;
	private boolean m_refreshEnable = true, m_loadEnable, m_refreshing, m_loading;
	private float m_lastY = -1, m_pullUp;
	private int m_headerHeight;
	private final int m_threshold;

	public XListView(Context context)
	{
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		m_header = new LinearLayout(context);
		m_header.setOrientation(LinearLayout.VERTICAL);
		m_header.setGravity(Gravity.CENTER);
		m_headerText = new TextView(context);
		m_timeText = new TextView(context);
		m_header.addView(m_headerText);
		m_header.addView(m_timeText);
		header.addView(m_header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		m_footer = new LinearLayout(context);
		m_footer.setGravity(Gravity.CENTER);
		m_footer.setMinimumHeight(m_threshold * 2 / 3);
		m_footerText = new TextView(context);
		m_footer.addView(m_footerText);
		m_footer.setVisibility(View.GONE);
		m_footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				startLoadMore();
			}
		});
		footer.addView(m_footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		stopRefresh();
		stopLoadMore();
	}

	public void setXListViewListener(IXListViewListener listener)
	{
		m_listener = listener;
	}

	public void setPullRefreshEnable(boolean enable)
	{
		m_refreshEnable = enable;
		if (!enable)
			stopRefresh();
	}

	public void setPullLoadEnable(boolean enable)
	{
		m_loadEnable = enable;
		m_footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time)
	{
		m_timeText.setText("最后更新: " + time);
	}

	public void stopRefresh()
	{
		m_refreshing = false;
		m_headerText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore()
	{
		m_loading = false;
		m_footerText.setText("查看更多");
	}

	private void setHeaderHeight(int height)
	{
		m_headerHeight = Math.max(height, 0);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) m_header.getLayoutParams();
		lp.height = m_headerHeight;
		m_header.setLayoutParams(lp);
	}

	private void startLoadMore()
	{
		if (!m_loadEnable || m_loading || m_refreshing)
			return;
		m_loading = true;
		m_footerText.setText("正在加载...");
		if (m_listener != null)
			m_listener.onLoadMore();
	}

	/** the first row shows at the top: the empty header (position 0) is laid out only in touch mode */
	private boolean isAtTop()
	{
		return getFirstVisiblePosition() == 0
				|| (getFirstVisiblePosition() == 1 && getChildCount() > 0 && getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				m_lastY = ev.getRawY();
				m_pullUp = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (m_lastY < 0)
					m_lastY = ev.getRawY();
				float dy = ev.getRawY() - m_lastY;
				m_lastY = ev.getRawY();
				if (m_refreshEnable && !m_refreshing && isAtTop() && (m_headerHeight > 0 || dy > 0))
				{
					setHeaderHeight(m_headerHeight + (int) (dy / 1.8f));
					m_headerText.setText(m_headerHeight > m_threshold ? "松开刷新数据" : "下拉刷新");
					setSelection(0);
					return true;
				}
				if (m_loadEnable && getLastVisiblePosition() == getCount() - 1)
				{
					m_pullUp = Math.max(m_pullUp - dy, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				m_lastY = -1;
				if (!m_refreshing && m_headerHeight > 0)
				{
					if (m_headerHeight > m_threshold && ev.getAction() == MotionEvent.ACTION_UP)
					{
						m_refreshing = true;
						m_headerText.setText("正在刷新...");
						setHeaderHeight(m_threshold);
						if (m_listener != null)
							m_listener.onRefresh();
					} else
					{
						setHeaderHeight(0);
					}
				}
				if (m_pullUp > m_threshold)
					startLoadMore();
				m_pullUp = 0;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
