// Stand-in for the maker's cc.zuv carousel player: turns an ImageIndicatorView's pages on a
// timer, for a given number of rounds.
package cc.zuv.android.wspace.widget.imageindicator;

import android.os.Handler;
import android.os.Looper;

public class AutoPlayManager
{
	private final ImageIndicatorView m_view;
	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private boolean m_enable;
	private int m_times = 1, m_rounds;
	private long m_startDelay = 3000L, m_interval = 3000L;

	private final Runnable m_step = new Runnable() {
		@Override
		public void run()
		{
			int next = m_view.getCurrentIndex() + 1;
			if (next >= m_view.getTotalCount())
			{
				next = 0;
				if (++m_rounds >= m_times)
					return;
			}
			m_view.setCurrentItem(next);
			m_handler.postDelayed(this, m_interval);
		}
	};

	public AutoPlayManager(ImageIndicatorView view)
	{
		m_view = view;
	}

	public void setBroadcastEnable(boolean enable)
	{
		m_enable = enable;
	}

	/** How many times the pages are played through. */
	public void setBroadCastTimes(int times)
	{
		m_times = times;
	}

	public void setBroadcastTimeIntevel(long startDelay, long interval)
	{
		m_startDelay = startDelay;
		m_interval = interval;
	}

	public void loop()
	{
		m_handler.removeCallbacks(m_step);
		m_rounds = 0;
		if (m_enable && m_view.getTotalCount() > 1)
			m_handler.postDelayed(m_step, m_startDelay);
	}
}
