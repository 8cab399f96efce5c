// Stands in for the maker's push client library (com.lanratra.engine): answer to a kick-off.
package com.lanratra.engine.push.message;

public class KickoffRes extends PushMessage
{
	private static final long serialVersionUID = 1L;

	public KickoffRes(int seq)
	{
		super(seq);
	}
}
