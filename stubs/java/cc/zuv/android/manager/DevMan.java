// Stand-in for the maker's cc.zuv device manager: the device facts the app reports.
package cc.zuv.android.manager;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DevMan
{
	private Context m_context;

	public DevMan(Context context)
	{
		m_context = context;
	}

	public String getAndroidID()
	{
		return Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getDeviceInfo()
	{
		return Build.MODEL + "," + Build.DEVICE + "," + Build.PRODUCT;
	}

	public String getVendorInfo()
	{
		return Build.MANUFACTURER + "," + Build.BRAND;
	}

	public String getVersionInfo()
	{
		return "Android " + Build.VERSION.RELEASE + ",sdk=" + Build.VERSION.SDK_INT;
	}
}
