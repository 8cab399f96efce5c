// Stand-in for the maker's cc.zuv telephony manager: the device id the app reports.
package cc.zuv.android.manager;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TeleMan
{
	private TelephonyManager m_tm;

	public TeleMan(Context context)
	{
		m_tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The phone's device id, or "" when there is no phone or the app may not read it. */
	public String getDeviceID()
	{
		try
		{
			String id = m_tm == null ? null : m_tm.getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e)
		{
			return "";
		}
	}
}
