/*
 * A push about a topic in a group, with the sender, a photo file and a creation time. id is
 * DbHelper's autoincrement key and stays 0 until the first save writes it back.
 */
package com.lanratra.android.common.persist;

public class PushTopic {

	private int id;
	private long holderId;
	private long fromUserId;
	private long groupId;
	private long topicId;
	private String photoFile;
	private long createDate;
	private boolean readed;

	public PushTopic() {
		super();
	}

	public PushTopic(long fromUserId, long groupId, long topicId, String photoFile, long createDate, long holderId) {
		super();
		this.fromUserId = fromUserId;
		this.groupId = groupId;
		this.topicId = topicId;
		this.photoFile = photoFile;
		this.createDate = createDate;
		this.holderId = holderId;
	}

}
