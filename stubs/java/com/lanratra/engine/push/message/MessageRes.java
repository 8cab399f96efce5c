// Stands in for the maker's push client library (com.lanratra.engine): acknowledges a message.
package com.lanratra.engine.push.message;

public class MessageRes extends PushMessage
{
	private static final long serialVersionUID = 1L;
	private final int m_seqno;
	private final String m_fromid;

	public MessageRes(int seqno, String fromid)
	{
		m_seqno = seqno;
		m_fromid = fromid;
	}

	public int getSeqNo()
	{
		return m_seqno;
	}

	public String getFromId()
	{
		return m_fromid;
	}
}
