// Stands in for the maker's push client library (com.lanratra.engine): the base of every push message (serialized on the wire).
package com.lanratra.engine.push.message;

import java.io.Serializable;

import com.lanratra.engine.protocol.SeqRender;

public abstract class PushMessage implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final int m_seq;

	protected PushMessage()
	{
		this(SeqRender.message_rend());
	}

	protected PushMessage(int seq)
	{
		m_seq = seq;
	}

	public int getSeq()
	{
		return m_seq;
	}
}
