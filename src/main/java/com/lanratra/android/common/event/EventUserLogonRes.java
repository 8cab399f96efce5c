package com.lanratra.android.common.event;

public class EventUserLogonRes {

	private int resultCode;
	private String resultMsg;
	private boolean needChgPass;
	private boolean background;

	public EventUserLogonRes(int resultCode, String resultMsg) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	public EventUserLogonRes(int resultCode, String resultMsg, boolean background) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		this.background = background;
	}

	public EventUserLogonRes(int resultCode, String resultMsg, boolean needChgPass, boolean background) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		this.needChgPass = needChgPass;
		this.background = background;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public boolean isNeedChgPass() {
		return needChgPass;
	}

	public boolean isBackground() {
		return background;
	}

}
