// Stands in for the maker's push client library (com.lanratra.engine): asks for the unread-message counts per sender.
package com.lanratra.engine.push.message;

public class UnReadMsgCntReq extends PushMessage
{
	private static final long serialVersionUID = 1L;
}
