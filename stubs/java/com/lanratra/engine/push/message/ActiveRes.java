// Stands in for the maker's push client library (com.lanratra.engine): keep-alive answer.
package com.lanratra.engine.push.message;

public class ActiveRes extends PushMessage
{
	private static final long serialVersionUID = 1L;

	public ActiveRes(int seq)
	{
		super(seq);
	}
}
