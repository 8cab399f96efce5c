// Stand-in for the maker's cc.zuv array helper: only the member this app calls.
package cc.zuv.android.remote.core;

import java.util.ArrayList;
import java.util.List;

public class Arrays
{
	/** A modifiable list holding the given items in order. */
	public static <T> List<T> asList(T[] items)
	{
		return new ArrayList<T>(java.util.Arrays.asList(items));
	}
}
