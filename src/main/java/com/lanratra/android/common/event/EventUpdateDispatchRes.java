/*
 * Answer to a dispatch update. The full form carries account, encpass and the background and
 * simulate flags alongside the result code and message.
 */
package com.lanratra.android.common.event;

public class EventUpdateDispatchRes extends EventResult {

	private String account;
	private String encpass;
	private boolean background;
	private boolean simulate;

	/**
	 * The short form leaves account and encpass null and both flags false. Neither constructor
	 * passes an eventId, so getEventId always returns null here.
	 */
	public EventUpdateDispatchRes(int resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}

	public EventUpdateDispatchRes(int resultCode, String resultMsg, String account, String encpass, boolean background, boolean simulate) {
		super(resultCode, resultMsg);
		this.account = account;
		this.encpass = encpass;
		this.background = background;
		this.simulate = simulate;
	}

	public String getAccount() {
		return account;
	}

	public String getEncpass() {
		return encpass;
	}

	public boolean isBackground() {
		return background;
	}

	public boolean isSimulate() {
		return simulate;
	}

}
