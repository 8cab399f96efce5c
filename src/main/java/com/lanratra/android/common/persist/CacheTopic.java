/*
 * A topic held locally: text content, a list of photo paths, a submit counter, its holder and
 * group, and a creation time, tagged with an eventId.
 */
package com.lanratra.android.common.persist;

import java.util.List;

public class CacheTopic {

	private String eventId;
	/**
	 * There is no id field, so DbHelper.save inserts a fresh row on every call unless it is given
	 * key fields such as eventId to update instead.
	 */
	private long holderId;
	private long groupId;
	private long createDate;
	private int submitNum;
	private String topicContent;
	/**
	 * DbHelper keeps this list as JSON text in a TEXT column. It rebuilds it as List<String> from
	 * the field's generic type; a null list is stored as NULL and reads back null.
	 */
	private List<String> topicPhotos;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public long getHolderId() {
		return holderId;
	}

	public void setHolderId(long holderId) {
		this.holderId = holderId;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public int getSubmitNum() {
		return submitNum;
	}

	public void setSubmitNum(int submitNum) {
		this.submitNum = submitNum;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	public List<String> getTopicPhotos() {
		return topicPhotos;
	}

	public void setTopicPhotos(List<String> topicPhotos) {
		this.topicPhotos = topicPhotos;
	}

}
