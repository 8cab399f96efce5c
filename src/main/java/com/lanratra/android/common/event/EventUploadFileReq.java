/*
 * Request to upload the files at the given paths for a user, with a file type code. It is tagged
 * with an eventId that the matching EventUploadFileRes can carry back.
 */
package com.lanratra.android.common.event;

import java.util.List;

public class EventUploadFileReq {

	private long userId;
	private String eventId;
	private List<String> filePaths;
	private int fileType;

	public EventUploadFileReq(long userId, String eventId, List<String> filePaths, int fileType) {
		super();
		this.userId = userId;
		this.eventId = eventId;
		// The list is stored as passed, not copied, so later changes made by the caller show
		// through getFilePaths.
		this.filePaths = filePaths;
		this.fileType = fileType;
	}

	public long getUserId() {
		return userId;
	}

	public String getEventId() {
		return eventId;
	}

	public List<String> getFilePaths() {
		return filePaths;
	}

	public int getFileType() {
		return fileType;
	}

}
