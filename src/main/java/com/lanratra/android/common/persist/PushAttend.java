/*
 * An attendance push for a holder, covering the sender's id, name and logo, an attendance id, a
 * student and baby, an enter flag and a timestamp.
 */
package com.lanratra.android.common.persist;

public class PushAttend {

	/**
	 * DbHelper's row key. The full constructor leaves it 0 and readed false, so the first save
	 * inserts a row and writes the new key back here.
	 */
	private int id;
	private long holderId;
	private long fromUserId;
	private String fromUserName;
	private String fromUserLogo;
	private long attendId;
	private long studentId;
	private String studentName;
	private long babyId;
	private boolean enter;
	private long timestamp;
	private boolean readed;

	public PushAttend() {
		super();
	}

	public PushAttend(long fromUserId, String fromUserName, String fromUserLogo, long attendId, long studentId, String studentName, long babyId, boolean enter, long timestamp, long holderId) {
		super();
		this.fromUserId = fromUserId;
		this.fromUserName = fromUserName;
		this.fromUserLogo = fromUserLogo;
		this.attendId = attendId;
		this.studentId = studentId;
		this.studentName = studentName;
		this.babyId = babyId;
		this.enter = enter;
		this.timestamp = timestamp;
		this.holderId = holderId;
	}

}
