// Stands in for the maker's push client library (com.lanratra.engine): logs a user on to the push server.
package com.lanratra.engine.push.message;

public class UserLogonReq extends PushMessage
{
	private static final long serialVersionUID = 1L;
	private final String m_account;
	private final String m_encpass;
	private final String m_vercode;
	private final int m_userrole;

	public UserLogonReq(String account, String encpass, String vercode, int userrole)
	{
		m_account = account;
		m_encpass = encpass;
		m_vercode = vercode;
		m_userrole = userrole;
	}

	public String getAccount()
	{
		return m_account;
	}
}
