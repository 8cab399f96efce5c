// Stand-in for the maker's cc.zuv wifi manager: the wifi card's address and IP the app reports.
package cc.zuv.android.manager;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiMan
{
	private WifiManager m_wm;

	public WifiMan(Context context)
	{
		m_wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private WifiInfo info()
	{
		return m_wm == null ? null : m_wm.getConnectionInfo();
	}

	public String getMacAddress()
	{
		WifiInfo info = info();
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	public String getIpAddress()
	{
		WifiInfo info = info();
		int ip = info == null ? 0 : info.getIpAddress();
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}
}
