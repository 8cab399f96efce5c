// Stands in for the maker's push client library (com.lanratra.engine): keep-alive request.
package com.lanratra.engine.push.message;

public class ActiveReq extends PushMessage
{
	private static final long serialVersionUID = 1L;
}
