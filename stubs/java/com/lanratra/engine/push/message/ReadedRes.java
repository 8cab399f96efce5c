// Stands in for the maker's push client library (com.lanratra.engine): answer to a readed request.
package com.lanratra.engine.push.message;

public class ReadedRes extends PushMessage
{
	private static final long serialVersionUID = 1L;

	public ReadedRes(int seq)
	{
		super(seq);
	}
}
