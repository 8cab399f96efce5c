// Stands in for the push server that PushClientEngine connects to: MINA on 127.0.0.1 with the client's
// codec; logs users on, acknowledges and hands on messages, keeps the unread ones of users not logged on.
package stubs.servers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lanratra.engine.push.message.ActiveReq;
import com.lanratra.engine.push.message.ActiveRes;
import com.lanratra.engine.push.message.KickoffReq;
import com.lanratra.engine.push.message.MessageReq;
import com.lanratra.engine.push.message.MessageRes;
import com.lanratra.engine.push.message.PushMessage;
import com.lanratra.engine.push.message.ReadedReq;
import com.lanratra.engine.push.message.ReadedRes;
import com.lanratra.engine.push.message.UnReadMsgCntReq;
import com.lanratra.engine.push.message.UnReadMsgCntRes;
import com.lanratra.engine.push.message.UnReadMsgListReq;
import com.lanratra.engine.push.message.UnReadMsgListRes;
import com.lanratra.engine.push.message.UserLogonReq;
import com.lanratra.engine.push.message.UserLogonRes;

/**
 * Binds to a loopback port the OS picks (read it with getPort after start) and passes every
 * received object to receive on one I/O worker, which records it for getReceived before answering.
 * A logon maps the account through addUser, tags the session with that user id, sends a KickoffReq
 * to any older session of the same id and always replies with code 0. A chat message is
 * acknowledged to its sender and then given to deliver, which queues it for an addressee with no
 * session. ReadedReq drops the queued messages from one sender, and the count and list requests
 * read the queue without changing it.
 */
public class PushServer
{
	private static final Logger logger = LoggerFactory.getLogger(PushServer.class);
	private static final String USER = "user";
	private final Map<String, String> m_users = new ConcurrentHashMap<String, String>();
	private final Map<String, IoSession> m_online = new ConcurrentHashMap<String, IoSession>();
	private final Map<String, List<MessageReq>> m_unread = new LinkedHashMap<String, List<MessageReq>>();
	private final List<Object> m_received = new CopyOnWriteArrayList<Object>();
	private NioSocketAcceptor m_acceptor;

	public void start() throws IOException
	{
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory(PushMessage.class.getClassLoader());
		codec.accept("com.lanratra.engine.push.message.*", "java.lang.*", "java.util.*", "[B");
		m_acceptor = new NioSocketAcceptor(1);
		m_acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		m_acceptor.setHandler(new IoHandlerAdapter()
		{
			@Override
			public void messageReceived(IoSession session, Object message)
			{
				receive(session, message);
			}

			@Override
			public void sessionClosed(IoSession session)
			{
				Object userid = session.getAttribute(USER);
				if (userid != null)
				{
					m_online.remove(userid, session);
				}
			}
		});
		m_acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
	}

	public void stop()
	{
		m_acceptor.dispose(true);
	}

	public int getPort()
	{
		return m_acceptor.getLocalAddress().getPort();
	}

	/** the user id that a logon with this account stands for (else the account itself) */
	public void addUser(String account, String userid)
	{
		m_users.put(account, userid);
	}

	public boolean isOnline(String userid)
	{
		return m_online.containsKey(userid);
	}

	/** every message that clients sent, in order */
	public List<Object> getReceived()
	{
		return new ArrayList<Object>(m_received);
	}

	public <T> List<T> getReceived(Class<T> type)
	{
		List<T> result = new ArrayList<T>();
		for (Object message : m_received)
		{
			if (type.isInstance(message))
			{
				result.add(type.cast(message));
			}
		}
		return result;
	}

	public List<MessageReq> getUnread(String userid)
	{
		synchronized (m_unread)
		{
			List<MessageReq> list = m_unread.get(userid);
			return list == null ? new ArrayList<MessageReq>() : new ArrayList<MessageReq>(list);
		}
	}

	/** hands a message on to its addressee: sent when logged on, else kept as unread */
	public void deliver(MessageReq message)
	{
		IoSession session = m_online.get(message.getToId());
		if (session != null)
		{
			session.write(message);
		} else
		{
			synchronized (m_unread)
			{
				if (!m_unread.containsKey(message.getToId()))
				{
					m_unread.put(message.getToId(), new ArrayList<MessageReq>());
				}
				m_unread.get(message.getToId()).add(message);
			}
		}
	}

	private void receive(IoSession session, Object message)
	{
		m_received.add(message);
		String userid = (String) session.getAttribute(USER);
		logger.info("received " + message.getClass().getSimpleName() + " from " + userid);
		if (message instanceof UserLogonReq)
		{
			String account = ((UserLogonReq) message).getAccount();
			userid = m_users.containsKey(account) ? m_users.get(account) : account;
			session.setAttribute(USER, userid);
			IoSession older = m_online.put(userid, session);
			if (older != null && older != session)
			{
				older.write(new KickoffReq(userid, "logged on elsewhere"));
			}
			session.write(new UserLogonRes(0, (int) (System.currentTimeMillis() / 1000)));
		} else if (message instanceof MessageReq)
		{
			MessageReq req = (MessageReq) message;
			session.write(new MessageRes(req.getSeqNo(), req.getFromId()));
			deliver(req);
		} else if (message instanceof ActiveReq)
		{
			session.write(new ActiveRes(((ActiveReq) message).getSeq()));
		} else if (message instanceof ReadedReq)
		{
			synchronized (m_unread)
			{
				List<MessageReq> list = m_unread.get(userid);
				Iterator<MessageReq> it = list == null ? null : list.iterator();
				while (it != null && it.hasNext())
				{
					if (it.next().getFromId().equals(((ReadedReq) message).getFromId()))
					{
						it.remove();
					}
				}
			}
			session.write(new ReadedRes(((ReadedReq) message).getSeq()));
		} else if (message instanceof UnReadMsgCntReq)
		{
			LinkedHashMap<String, Integer> counts = new LinkedHashMap<String, Integer>();
			for (MessageReq req : getUnread(userid))
			{
				counts.put(req.getFromId(), counts.containsKey(req.getFromId()) ? counts.get(req.getFromId()) + 1 : 1);
			}
			session.write(new UnReadMsgCntRes(((UnReadMsgCntReq) message).getSeq(), counts));
		} else if (message instanceof UnReadMsgListReq)
		{
			String fromid = ((UnReadMsgListReq) message).getFromId();
			ArrayList<UnReadMsgListRes.Item> list = new ArrayList<UnReadMsgListRes.Item>();
			for (MessageReq req : getUnread(userid))
			{
				if (req.getFromId().equals(fromid))
				{
					UnReadMsgListRes.Item item = new UnReadMsgListRes.Item();
					item.fromId = req.getFromId();
					item.createTime = req.getCreateTime();
					item.type = req.getType();
					item.msgData = req.getMsgData();
					list.add(item);
				}
			}
			session.write(new UnReadMsgListRes(((UnReadMsgListReq) message).getSeq(), fromid, list));
		}
	}
}
