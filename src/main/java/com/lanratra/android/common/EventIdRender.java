/*
 * Hands out ids from one counter shared by all threads. render returns the bare number, and
 * renderStamp puts the current time in milliseconds before it.
 */
package com.lanratra.android.common;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids that tie an event's answer to its request. render() gives numbers that fit an int, as a
 * message's id is also its push sequence number.
 */
public class EventIdRender {

	/**
	 * Starts at the current seconds modulo 100000000, so about two billion increments fit before
	 * the int overflows.
	 */
	private static final AtomicInteger m_sequence = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000000));

	public static String render() {
		return String.valueOf(m_sequence.incrementAndGet());
	}

	public static String renderStamp() {
		return System.currentTimeMillis() + "-" + m_sequence.incrementAndGet();
	}
}
