// Stands in for the maker's push client library (com.lanratra.engine): holds the open push session and sends requests on it.
package com.lanratra.engine.push.client;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lanratra.engine.push.message.ActiveReq;
import com.lanratra.engine.push.message.MessageReq;
import com.lanratra.engine.push.message.PushMessage;
import com.lanratra.engine.push.message.ReadedReq;
import com.lanratra.engine.push.message.UserLogonReq;

public class PushClientSession
{
	private static final Logger logger = LoggerFactory.getLogger(PushClientSession.class);
	private static final PushClientSession s_instance = new PushClientSession();
	private volatile IoSession m_session;

	public static PushClientSession Instance()
	{
		return s_instance;
	}

	public IoSession getSession()
	{
		return m_session;
	}

	public void setSession(IoSession session)
	{
		m_session = session;
	}

	public boolean isConnected()
	{
		IoSession session = m_session;
		return session != null && session.isConnected();
	}

	public void active()
	{
		send(new ActiveReq());
	}

	public void sendUserLogon(UserLogonReq userlogon)
	{
		send(userlogon);
	}

	public void sendMessage(MessageReq message)
	{
		send(message);
	}

	public void readed(String fromid)
	{
		send(new ReadedReq(fromid));
	}

	private void send(PushMessage message)
	{
		IoSession session = m_session;
		if (session != null && session.isConnected())
		{
			session.write(message);
		} else
		{
			logger.warn("not connected, dropped " + message.getClass().getSimpleName());
		}
	}
}
