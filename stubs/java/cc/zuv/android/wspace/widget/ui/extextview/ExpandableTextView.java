// Stand-in for the maker's cc.zuv expandable text: a TextView that shows its first lines and
// expands to the whole text, or collapses again, when tapped.
package cc.zuv.android.wspace.widget.ui.extextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView
{
	private static final int COLLAPSED_LINES = 4;

	private boolean m_expanded;

	public ExpandableTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
		setMaxLines(COLLAPSED_LINES);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				m_expanded = !m_expanded;
				setMaxLines(m_expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
			}
		});
	}
}
