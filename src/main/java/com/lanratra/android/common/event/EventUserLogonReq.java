/*
 * Account request that adds a nonce to the four values it passes on to EventAccountReq.
 */
package com.lanratra.android.common.event;

public class EventUserLogonReq extends EventAccountReq {

	private String nonce;

	public EventUserLogonReq(String nonce, String account, String encpass, boolean background, boolean simulate) {
		super(account, encpass, background, simulate);
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}

}
