// Stands in for the maker's push client library (com.lanratra.engine): the logon answer (result 0 = logged on).
package com.lanratra.engine.push.message;

public class UserLogonRes extends PushMessage
{
	private static final long serialVersionUID = 1L;
	private final int m_result;
	private final int m_servertime;

	public UserLogonRes(int result, int servertime)
	{
		m_result = result;
		m_servertime = servertime;
	}

	public int getResult()
	{
		return m_result;
	}

	public int getServerTime()
	{
		return m_servertime;
	}
}
