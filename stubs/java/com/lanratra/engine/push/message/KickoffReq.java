// Stands in for the maker's push client library (com.lanratra.engine): the server puts a user's older session out.
package com.lanratra.engine.push.message;

public class KickoffReq extends PushMessage
{
	private static final long serialVersionUID = 1L;
	private final String m_userid;
	private final String m_reason;

	public KickoffReq(String userid, String reason)
	{
		m_userid = userid;
		m_reason = reason;
	}

	public String getUserId()
	{
		return m_userid;
	}

	public String getReason()
	{
		return m_reason;
	}
}
