/*
 * A push tied to a topic: a type code, the sender's id, name and logo, group and topic ids, text
 * content, a photo id and file, a time and a readed flag.
 */
package com.lanratra.android.common.persist;

public class PushTopicAttach {

	/**
	 * DbHelper's autoincrement key, left at 0 by both constructors, so the first save inserts a
	 * row and writes the key back.
	 */
	private int id;
	private long holderId;
	/**
	 * An int code with no meaning defined in this class; it is stored as INTEGER.
	 */
	private int type;
	private long fromUserId;
	private String fromUserName;
	private String fromUserLogo;
	private long groupId;
	private long topicId;
	private String content;
	private long photoId;
	private String photoFile;
	private long createDate;
	/**
	 * Has no getter or setter. It is stored as 1 or 0 and starts false.
	 */
	private boolean readed;

	public PushTopicAttach() {
		super();
	}

	public PushTopicAttach(int type, long fromUserId, String fromUserName, String fromUserLogo, long groupId, long topicId, String content, long photoId, String photoFile, long createDate, long holderId) {
		super();
		this.type = type;
		this.fromUserId = fromUserId;
		this.fromUserName = fromUserName;
		this.fromUserLogo = fromUserLogo;
		this.groupId = groupId;
		this.topicId = topicId;
		this.content = content;
		this.photoId = photoId;
		this.photoFile = photoFile;
		this.createDate = createDate;
		this.holderId = holderId;
	}

	public int getType() {
		return type;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public String getFromUserLogo() {
		return fromUserLogo;
	}

	public String getContent() {
		return content;
	}

	public String getPhotoFile() {
		return photoFile;
	}

	public long getCreateDate() {
		return createDate;
	}

}
