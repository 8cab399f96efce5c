// Stands in for the maker's push client library (com.lanratra.engine): renders sequence numbers for push messages.
package com.lanratra.engine.protocol;

import java.util.concurrent.atomic.AtomicInteger;

public class SeqRender
{
	private static final AtomicInteger s_message = new AtomicInteger();

	public static int message_rend()
	{
		return s_message.incrementAndGet() & 0x7fffffff;
	}
}
