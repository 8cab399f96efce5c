// Stand-in for the maker's cc.zuv string helpers: only the members this app calls.
package cc.zuv.lang;

public class StringUtils
{
	public static boolean IsEmpty(String str)
	{
		return str == null || str.length() == 0;
	}

	public static boolean NotEmpty(String str)
	{
		return !IsEmpty(str);
	}

	public static boolean NotNulL(String str)
	{
		return str != null;
	}
}
