/*
 * Wraps one CacheTopic, given through the constructor or later through setTopic; the no-argument
 * form leaves it null until then.
 */
package com.lanratra.android.common.event;

import com.lanratra.android.common.persist.CacheTopic;

public class EventCacheTopicChangeReq {

	private CacheTopic topic;

	public EventCacheTopicChangeReq() {
		super();
	}

	public EventCacheTopicChangeReq(CacheTopic topic) {
		super();
		this.topic = topic;
	}

	public CacheTopic getTopic() {
		return topic;
	}

	public void setTopic(CacheTopic topic) {
		this.topic = topic;
	}

}
