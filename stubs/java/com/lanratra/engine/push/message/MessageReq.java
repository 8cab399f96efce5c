// Stands in for the maker's push client library (com.lanratra.engine): a message from one user to another.
package com.lanratra.engine.push.message;

public class MessageReq extends PushMessage
{
	private static final long serialVersionUID = 1L;
	private int m_seqno;
	private String m_fromid;
	private String m_toid;
	private int m_createtime;
	private byte m_type;
	private byte[] m_msgdata;

	public int getSeqNo()
	{
		return m_seqno;
	}

	public void setSeqNo(int seqno)
	{
		m_seqno = seqno;
	}

	public String getFromId()
	{
		return m_fromid;
	}

	public void setFromId(String fromid)
	{
		m_fromid = fromid;
	}

	public String getToId()
	{
		return m_toid;
	}

	public void setToId(String toid)
	{
		m_toid = toid;
	}

	public int getCreateTime()
	{
		return m_createtime;
	}

	public void setCreateTime(int createtime)
	{
		m_createtime = createtime;
	}

	public byte getType()
	{
		return m_type;
	}

	public void setType(byte type)
	{
		m_type = type;
	}

	public byte[] getMsgData()
	{
		return m_msgdata;
	}

	public void setMsgData(byte[] msgdata)
	{
		m_msgdata = msgdata;
	}
}
