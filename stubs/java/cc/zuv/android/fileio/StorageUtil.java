// Stand-in for the maker's cc.zuv storage helper: the external storage root, and an available
// (writable) root that falls back to the app's own files folder when no external storage is mounted.
package cc.zuv.android.fileio;

import android.app.AppGlobals;
import android.os.Environment;

public class StorageUtil
{
	public static String getExtRoot()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getAvaRoot()
	{
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return getExtRoot();
		}
		return AppGlobals.getInitialApplication().getFilesDir().getAbsolutePath();
	}
}
