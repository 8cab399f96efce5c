// Stands in for the maker's push client library (com.lanratra.engine): hears the push connection; an answer that an overload returns is sent back.
package com.lanratra.engine.push.client;

import org.apache.mina.core.session.IoSession;

import com.lanratra.engine.push.message.ActiveRes;
import com.lanratra.engine.push.message.KickoffReq;
import com.lanratra.engine.push.message.KickoffRes;
import com.lanratra.engine.push.message.MessageReq;
import com.lanratra.engine.push.message.MessageRes;
import com.lanratra.engine.push.message.ReadedReq;
import com.lanratra.engine.push.message.ReadedRes;
import com.lanratra.engine.push.message.TimeRes;
import com.lanratra.engine.push.message.UnReadMsgCntRes;
import com.lanratra.engine.push.message.UnReadMsgListRes;
import com.lanratra.engine.push.message.UserLogonRes;

public interface PushClientListener
{
	void onOpen(IoSession session);

	void onClose(IoSession session);

	void onError(IoSession session, Throwable cause);

	MessageRes onReceive(IoSession session, MessageReq entity);

	KickoffRes onReceive(IoSession session, KickoffReq entity);

	ReadedReq onReceive(IoSession session, UnReadMsgListRes entity);

	void onReceive(IoSession session, MessageRes entity);

	void onReceive(IoSession session, ActiveRes entity);

	void onReceive(IoSession session, UserLogonRes entity);

	void onReceive(IoSession session, ReadedRes entity);

	void onReceive(IoSession session, UnReadMsgCntRes entity);

	void onReceive(IoSession session, TimeRes entity);
}
