/*
 * A pushed notice: the sender's id, name and logo, a group, a title and content, a type code, a
 * photo file, a creation time and a readed flag.
 */
package com.lanratra.android.common.persist;

public class PushInform {

	/**
	 * The full constructor leaves id at 0, so the first DbHelper.save inserts a row and writes the
	 * new key here; getId then returns it. Until that save, getId returns 0.
	 */
	private int id;
	private long holderId;
	private long fromUserId;
	private String fromUserName;
	private String fromUserLogo;
	private long groupId;
	/**
	 * DbHelper uses field names as column names. Renaming infromId, or any field here, leaves the
	 * old column unread and the field at 0.
	 */
	private long infromId;
	private String title;
	private String content;
	private int type;
	private String photoFile;
	private long createDate;
	/**
	 * Stored as 1 or 0; no setter exists, so it changes only through reflection or a DbHelper
	 * update.
	 */
	private boolean readed;

	public PushInform() {
		super();
	}

	public PushInform(long fromUserId, String fromUserName, String fromUserLogo, long groupId, long infromId, String title, String content, int type, String photoFile, long createDate, long holderId) {
		super();
		this.fromUserId = fromUserId;
		this.fromUserName = fromUserName;
		this.fromUserLogo = fromUserLogo;
		this.groupId = groupId;
		this.infromId = infromId;
		this.title = title;
		this.content = content;
		this.type = type;
		this.photoFile = photoFile;
		this.createDate = createDate;
		this.holderId = holderId;
	}

	public int getId() {
		return id;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public long getInfromId() {
		return infromId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getCreateDate() {
		return createDate;
	}

	public boolean isReaded() {
		return readed;
	}

}
