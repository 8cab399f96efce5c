package com.lanratra.android.common.event;

import com.lanratra.android.common.persist.Version;

public class EventCheckVersionRes {

	private int resultCode;
	private String resultMsg;
	private Version version;

	public EventCheckVersionRes(int resultCode, String resultMsg) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	public EventCheckVersionRes(int resultCode, String resultMsg, Version version) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		this.version = version;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public Version getVersion() {
		return version;
	}

}
