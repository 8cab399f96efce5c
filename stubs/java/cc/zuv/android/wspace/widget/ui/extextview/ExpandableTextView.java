// Stand-in for the maker's cc.zuv expandable text: a layout around one TextView (its first child,
// @id/expandable_text in the app's layouts) that shows the first lines and expands to the whole text,
// or collapses again, when tapped.
package cc.zuv.android.wspace.widget.ui.extextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView extends LinearLayout
{
	private static final int COLLAPSED_LINES = 4;

	private TextView m_text;
	private boolean m_expanded;

	public ExpandableTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				m_expanded = !m_expanded;
				text().setMaxLines(m_expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
			}
		});
	}

	private TextView text()
	{
		if (m_text == null)
		{
			if (getChildCount() > 0 && getChildAt(0) instanceof TextView)
			{
				m_text = (TextView) getChildAt(0);
			} else
			{
				m_text = new TextView(getContext());
				addView(m_text);
			}
			m_text.setEllipsize(TextUtils.TruncateAt.END);
			m_text.setMaxLines(COLLAPSED_LINES);
		}
		return m_text;
	}

	public void setText(CharSequence text)
	{
		text().setText(text);
	}
}
