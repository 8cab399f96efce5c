// Stands in for the maker's push client library (com.lanratra.engine): connects to the push server over MINA
// (Java-serialized messages) and hands each message it receives to the listener.
package com.lanratra.engine.push.client;

import java.net.InetSocketAddress;
import java.util.Map;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lanratra.engine.push.message.ActiveReq;
import com.lanratra.engine.push.message.ActiveRes;
import com.lanratra.engine.push.message.KickoffReq;
import com.lanratra.engine.push.message.MessageReq;
import com.lanratra.engine.push.message.MessageRes;
import com.lanratra.engine.push.message.PushMessage;
import com.lanratra.engine.push.message.ReadedRes;
import com.lanratra.engine.push.message.TimeRes;
import com.lanratra.engine.push.message.UnReadMsgCntReq;
import com.lanratra.engine.push.message.UnReadMsgCntRes;
import com.lanratra.engine.push.message.UnReadMsgListReq;
import com.lanratra.engine.push.message.UnReadMsgListRes;
import com.lanratra.engine.push.message.UserLogonRes;

public class PushClientEngine
{
	private static final Logger logger = LoggerFactory.getLogger(PushClientEngine.class);
	private final PushClientListener m_listener;
	private final boolean m_keepalive;
	private final boolean m_debug;
	private NioSocketConnector m_connector;
	private String m_host;
	private int m_port;

	public PushClientEngine(PushClientListener listener, boolean keepalive, boolean debug)
	{
		m_listener = listener;
		m_keepalive = keepalive;
		m_debug = debug;
	}

	public void setHostPort(String host, int port)
	{
		m_host = host;
		m_port = port;
	}

	public String getHostPort()
	{
		return m_host + ":" + m_port;
	}

	public boolean connect(String host, int port)
	{
		try
		{
			ConnectFuture future = connector().connect(new InetSocketAddress(host, port));
			future.awaitUninterruptibly();
			if (future.getException() != null)
			{
				logger.warn("connect " + host + ":" + port + " : " + future.getException());
			}
			return future.isConnected();
		} catch (RuntimeException e)
		{
			logger.warn("connect " + host + ":" + port + " : " + e);
			return false;
		}
	}

	public boolean reconn()
	{
		return connect(m_host, m_port);
	}

	public void disconn(IoSession session)
	{
		if (session != null)
		{
			session.closeNow().awaitUninterruptibly();
		}
	}

	public synchronized void destory()
	{
		if (m_connector != null)
		{
			for (IoSession session : m_connector.getManagedSessions().values())
			{
				disconn(session);
			}
			m_connector.dispose();
			m_connector = null;
		}
	}

	private synchronized NioSocketConnector connector()
	{
		if (m_connector == null)
		{
			ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory(PushMessage.class.getClassLoader());
			codec.accept("com.lanratra.engine.push.message.*", "java.lang.*", "java.util.*", "[B");
			m_connector = new NioSocketConnector(1);
			m_connector.setConnectTimeoutMillis(10000);
			if (m_debug)
			{
				m_connector.getFilterChain().addLast("logger", new LoggingFilter());
			}
			m_connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
			if (m_keepalive)
			{
				m_connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 60);
			}
			m_connector.setHandler(new Handler());
		}
		return m_connector;
	}

	private class Handler extends IoHandlerAdapter
	{
		@Override
		public void sessionCreated(IoSession session)
		{
			// before connect() returns, so that the listener holds the session at once
			m_listener.onOpen(session);
		}

		@Override
		public void sessionClosed(IoSession session)
		{
			m_listener.onClose(session);
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause)
		{
			m_listener.onError(session, cause);
		}

		@Override
		public void sessionIdle(IoSession session, IdleStatus status)
		{
			session.write(new ActiveReq());
		}

		@Override
		public void messageReceived(IoSession session, Object message)
		{
			Object answer = null;
			if (message instanceof MessageReq)
			{
				answer = m_listener.onReceive(session, (MessageReq) message);
			} else if (message instanceof KickoffReq)
			{
				answer = m_listener.onReceive(session, (KickoffReq) message);
			} else if (message instanceof UnReadMsgListRes)
			{
				answer = m_listener.onReceive(session, (UnReadMsgListRes) message);
			} else if (message instanceof MessageRes)
			{
				m_listener.onReceive(session, (MessageRes) message);
			} else if (message instanceof ActiveRes)
			{
				m_listener.onReceive(session, (ActiveRes) message);
			} else if (message instanceof UserLogonRes)
			{
				m_listener.onReceive(session, (UserLogonRes) message);
				if (((UserLogonRes) message).getResult() == 0)
				{
					answer = new UnReadMsgCntReq();
				}
			} else if (message instanceof ReadedRes)
			{
				m_listener.onReceive(session, (ReadedRes) message);
			} else if (message instanceof UnReadMsgCntRes)
			{
				m_listener.onReceive(session, (UnReadMsgCntRes) message);
				for (Map.Entry<String, Integer> count : ((UnReadMsgCntRes) message).getCounts().entrySet())
				{
					if (count.getValue() > 0)
					{
						session.write(new UnReadMsgListReq(count.getKey()));
					}
				}
			} else if (message instanceof TimeRes)
			{
				m_listener.onReceive(session, (TimeRes) message);
			} else
			{
				logger.warn("unknown message : " + message);
			}
			if (answer != null)
			{
				session.write(answer);
			}
		}
	}
}
