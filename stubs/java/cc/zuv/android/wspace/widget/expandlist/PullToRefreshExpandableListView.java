// Stand-in for the maker's cc.zuv pull-to-refresh expandable list.
package cc.zuv.android.wspace.widget.expandlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView>
{
	public PullToRefreshExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createAdapterView(Context context)
	{
		return new ExpandableListView(context);
	}
}
