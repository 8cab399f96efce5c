package com.lanratra.android.common.event;

public class EventUserLogonReq {

	private String nonce;
	private String account;
	private String encpass;
	private boolean background;
	private boolean simulate;

	public EventUserLogonReq(String nonce, String account, String encpass, boolean background, boolean simulate) {
		super();
		this.nonce = nonce;
		this.account = account;
		this.encpass = encpass;
		this.background = background;
		this.simulate = simulate;
	}

	public String getNonce() {
		return nonce;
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
