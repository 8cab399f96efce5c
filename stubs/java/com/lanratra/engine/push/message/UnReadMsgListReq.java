// Stands in for the maker's push client library (com.lanratra.engine): asks for the unread messages from one sender.
package com.lanratra.engine.push.message;

public class UnReadMsgListReq extends PushMessage
{
	private static final long serialVersionUID = 1L;
	private final String m_fromid;

	public UnReadMsgListReq(String fromid)
	{
		m_fromid = fromid;
	}

	public String getFromId()
	{
		return m_fromid;
	}
}
