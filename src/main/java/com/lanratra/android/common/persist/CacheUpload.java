/*
 * A cached upload record for a holder: a file path and name, a type code and a creation time.
 */
package com.lanratra.android.common.persist;

public class CacheUpload {

	/**
	 * This is DbHelper's autoincrement key. Left at 0 it is omitted from the insert, and the new
	 * row id is written back here afterwards.
	 */
	private int id;
	private long holderId;
	private String filePath;
	private String fileName;
	private int fileType;
	private long createDate;

	public CacheUpload() {
		super();
	}

	/**
	 * Sets id but not holderId, which stays 0 unless setHolderId is called before saving.
	 */
	public CacheUpload(int id, String filePath, String fileName, int fileType, long createDate) {
		super();
		this.id = id;
		this.filePath = filePath;
		this.fileName = fileName;
		this.fileType = fileType;
		this.createDate = createDate;
	}

	public long getHolderId() {
		return holderId;
	}

	public void setHolderId(long holderId) {
		this.holderId = holderId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

}
