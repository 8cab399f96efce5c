package com.lanratra.android.common.event;

public class EventUpdateDispatchRes {

	private int resultCode;
	private String resultMsg;
	private String account;
	private String encpass;
	private boolean background;
	private boolean simulate;

	public EventUpdateDispatchRes(int resultCode, String resultMsg) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	public EventUpdateDispatchRes(int resultCode, String resultMsg, String account, String encpass, boolean background, boolean simulate) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		this.account = account;
		this.encpass = encpass;
		this.background = background;
		this.simulate = simulate;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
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
