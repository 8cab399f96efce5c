package com.lanratra.android.common.event;

public class EventUpdateDispatchReq {

	private String account;
	private String encpass;
	private boolean background;
	private boolean simulate;

	public EventUpdateDispatchReq(String account, String encpass) {
		super();
		this.account = account;
		this.encpass = encpass;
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
