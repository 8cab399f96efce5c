// Stand-in for the date picker library's number adapter: the numbers min..max as wheel items,
// each formatted (e.g. "%02d") and followed by the label.
package com.byl.datepicker.wheelview.adapter;

import android.content.Context;

public class NumericWheelAdapter
{
	private final int m_min, m_max;
	private final String m_format;
	private String m_label = "";

	public NumericWheelAdapter(Context context, int min, int max)
	{
		this(context, min, max, null);
	}

	public NumericWheelAdapter(Context context, int min, int max, String format)
	{
		m_min = min;
		m_max = max;
		m_format = format;
	}

	public void setLabel(String label)
	{
		m_label = label == null ? "" : label;
	}

	public int getItemsCount()
	{
		return Math.max(m_max - m_min + 1, 0);
	}

	public String getItemText(int index)
	{
		int value = m_min + index;
		return (m_format != null ? String.format(m_format, value) : Integer.toString(value)) + m_label;
	}
}
