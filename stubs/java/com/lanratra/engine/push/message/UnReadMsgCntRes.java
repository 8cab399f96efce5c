// Stands in for the maker's push client library (com.lanratra.engine): the unread-message counts per sender.
package com.lanratra.engine.push.message;

import java.util.LinkedHashMap;

public class UnReadMsgCntRes extends PushMessage
{
	private static final long serialVersionUID = 1L;
	private final LinkedHashMap<String, Integer> m_counts;

	public UnReadMsgCntRes(int seq, LinkedHashMap<String, Integer> counts)
	{
		super(seq);
		m_counts = counts;
	}

	public LinkedHashMap<String, Integer> getCounts()
	{
		return m_counts;
	}
}
