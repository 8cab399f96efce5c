/*
 * Wraps one CacheTopic; the no-argument constructor leaves it null until setTopic runs, while the
 * other constructor sets it directly.
 */
package com.lanratra.android.common.event;

import com.lanratra.android.common.persist.CacheTopic;

public class EventCacheTopicGroupReq {

	private CacheTopic topic;
	
	public EventCacheTopicGroupReq() {
		super();
	}

	public EventCacheTopicGroupReq(CacheTopic topic) {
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
