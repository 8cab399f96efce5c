/*
 * Holds the sign-in fields that subclasses pass through the constructor; each field is set once
 * and only read afterwards.
 */
package com.lanratra.android.common.event;

/**
 * What the sign-in requests have in common: the account, its encrypted password, and whether the
 * sign-in runs in the background and as a simulated user. Nothing subscribes to this type itself.
 */
public abstract class EventAccountReq {

	private String account;
	private String encpass;
	private boolean background;
	private boolean simulate;

	/**
	 * The order of arguments is account, encrypted password, background, then simulate.
	 */
	public EventAccountReq(String account, String encpass, boolean background, boolean simulate) {
		super();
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
