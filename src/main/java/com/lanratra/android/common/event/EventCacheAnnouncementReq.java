/*
 * Carries one cached announcement; after the no-argument constructor it stays null until
 * setCacheAnnouncement is called.
 */
package com.lanratra.android.common.event;

import com.lanratra.android.common.persist.CacheAnnouncement;

public class EventCacheAnnouncementReq {

	private CacheAnnouncement cacheAnnouncement;

	public EventCacheAnnouncementReq() {
		super();
	}

	public CacheAnnouncement getCacheAnnouncement() {
		return cacheAnnouncement;
	}

	public void setCacheAnnouncement(CacheAnnouncement cacheAnnouncement) {
		this.cacheAnnouncement = cacheAnnouncement;
	}

}
