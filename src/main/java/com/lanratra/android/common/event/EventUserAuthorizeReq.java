/*
 * Passes account, encpass and both flags straight through to EventAccountReq, adding nothing.
 */
package com.lanratra.android.common.event;

public class EventUserAuthorizeReq extends EventAccountReq {

	public EventUserAuthorizeReq(String account, String encpass, boolean background, boolean simulate) {
		super(account, encpass, background, simulate);
	}

}
