/*
 * Answer to an upload, mapping String keys to String values in fileMap.
 */
package com.lanratra.android.common.event;

import java.util.Map;

public class EventUploadFileRes extends EventResult {

	private Map<String, String> fileMap;

	public EventUploadFileRes(int resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}

	/**
	 * Only this form records the request's eventId and the map; the short form leaves both null.
	 */
	public EventUploadFileRes(String eventId, Map<String, String> fileMap, int resultCode, String resultMsg) {
		super(eventId, resultCode, resultMsg);
		this.fileMap = fileMap;
	}

	public Map<String, String> getFileMap() {
		return fileMap;
	}

}
