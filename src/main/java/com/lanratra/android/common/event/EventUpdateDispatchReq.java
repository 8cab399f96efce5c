/*
 * Account request built from account and encpass alone, with both trailing boolean arguments of
 * EventAccountReq always false.
 */
package com.lanratra.android.common.event;

public class EventUpdateDispatchReq extends EventAccountReq {

	public EventUpdateDispatchReq(String account, String encpass) {
		super(account, encpass, false, false);
	}

}
