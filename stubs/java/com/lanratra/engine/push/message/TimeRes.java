// Stands in for the maker's push client library (com.lanratra.engine): the server's time answer.
package com.lanratra.engine.push.message;

public class TimeRes extends PushMessage
{
	private static final long serialVersionUID = 1L;
	private int m_servertime;

	public int getServerTime()
	{
		return m_servertime;
	}
}
