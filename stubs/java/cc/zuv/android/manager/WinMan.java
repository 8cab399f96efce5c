// Stand-in for the maker's cc.zuv window manager: screen size and status bar height.
package cc.zuv.android.manager;

import android.content.Context;
import android.util.DisplayMetrics;

public class WinMan
{
	private Context m_context;

	public WinMan(Context context)
	{
		m_context = context;
	}

	private DisplayMetrics metrics()
	{
		return m_context.getResources().getDisplayMetrics();
	}

	public int getDefaultWidth()
	{
		return metrics().widthPixels;
	}

	public int getDefaultHeight()
	{
		return metrics().heightPixels;
	}

	public int getStatusHeight()
	{
		int id = m_context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? m_context.getResources().getDimensionPixelSize(id) : 0;
	}

	public String getScreenInfo()
	{
		DisplayMetrics dm = metrics();
		return dm.widthPixels + "x" + dm.heightPixels + ",density=" + dm.density + ",dpi=" + dm.densityDpi;
	}
}
