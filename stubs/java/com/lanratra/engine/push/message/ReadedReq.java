// Stands in for the maker's push client library (com.lanratra.engine): marks the messages from one sender as read.
package com.lanratra.engine.push.message;

public class ReadedReq extends PushMessage
{
	private static final long serialVersionUID = 1L;
	private final String m_fromid;

	public ReadedReq(String fromid)
	{
		m_fromid = fromid;
	}

	public String getFromId()
	{
		return m_fromid;
	}
}
