// Stands in for the maker's push client library (com.lanratra.engine): the unread messages from one sender.
package com.lanratra.engine.push.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnReadMsgListRes extends PushMessage
{
	private static final long serialVersionUID = 1L;
	private final String m_fromid;
	private final ArrayList<Item> m_list;

	public UnReadMsgListRes(int seq, String fromid, ArrayList<Item> list)
	{
		super(seq);
		m_fromid = fromid;
		m_list = list;
	}

	public String getFromId()
	{
		return m_fromid;
	}

	public List<Item> getList()
	{
		return m_list;
	}

	public static class Item implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String fromId;
		public String fromAvatar;
		public int createTime;
		public byte type;
		public byte[] msgData;
	}
}
