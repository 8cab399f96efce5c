/*
 * Answer to an authorize request. The full form echoes account, encpass and the two flags, and
 * adds a nonce. These match the EventUserLogonReq constructor arguments one for one.
 */
package com.lanratra.android.common.event;

public class EventUserAuthorizeRes extends EventResult {

	private String account;
	private String encpass;
	private String nonce;
	private boolean background;
	private boolean simulate;

	/**
	 * Leaves account, encpass and nonce null and both flags false; eventId stays null in both
	 * forms.
	 */
	public EventUserAuthorizeRes(int resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}

	public EventUserAuthorizeRes(int resultCode, String resultMsg, String account, String encpass, String nonce, boolean background, boolean simulate) {
		super(resultCode, resultMsg);
		this.account = account;
		this.encpass = encpass;
		this.nonce = nonce;
		this.background = background;
		this.simulate = simulate;
	}

	public String getAccount() {
		return account;
	}

	public String getEncpass() {
		return encpass;
	}

	public String getNonce() {
		return nonce;
	}

	public boolean isBackground() {
		return background;
	}

	public boolean isSimulate() {
		return simulate;
	}

}
