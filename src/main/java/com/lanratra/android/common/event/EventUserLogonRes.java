/*
 * Logon answer with a needChgPass flag and a background flag.
 */
package com.lanratra.android.common.event;

public class EventUserLogonRes extends EventResult {

	private boolean needChgPass;
	private boolean background;

	/**
	 * The three constructors differ only in which flags they set. Any flag a constructor does not
	 * take stays false, e.g. the three-argument form never sets needChgPass.
	 */
	public EventUserLogonRes(int resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}

	public EventUserLogonRes(int resultCode, String resultMsg, boolean background) {
		super(resultCode, resultMsg);
		this.background = background;
	}

	public EventUserLogonRes(int resultCode, String resultMsg, boolean needChgPass, boolean background) {
		super(resultCode, resultMsg);
		this.needChgPass = needChgPass;
		this.background = background;
	}

	public boolean isNeedChgPass() {
		return needChgPass;
	}

	public boolean isBackground() {
		return background;
	}

}
