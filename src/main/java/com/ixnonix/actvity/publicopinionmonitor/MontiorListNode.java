/*
 * Decodes one page of the opinion-monitoring response into post and keyword lists. DecodeJson
 * reads result and description into static fields shared by every instance. Only when result is 0
 * does it parse the data member and refill lists from its consensus array and keylists from its
 * validwords array. IsEnd then compares the post count with the page size.
 */
package com.ixnonix.actvity.publicopinionmonitor;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MontiorListNode {
	/**
	 * Static, so each DecodeJson call overwrites the result code and message that every instance
	 * sees.
	 */
	public static int iRet = 0;
	public static String strMessage = "";

	public static final int PAGE_SIZE = 10;
	public List<MontiorListInfo> lists = new LinkedList<MontiorListInfo>();
	public List<MontioKeyInfo> keylists = new LinkedList<MontioKeyInfo>();

	/**
	 * A full page of 10 posts means more may follow (false); 7 or 0 posts, or any count other than
	 * 10, means the last page (true).
	 */
	public boolean IsEnd() {
		return lists.size() != PAGE_SIZE;
	}

	/**
	 * Returns false on any parse error, including a missing result, description, data, consensus
	 * or validwords member; a nonzero result still returns true with both lists untouched.
	 */
	public boolean DecodeJson(String strData) {
		try {

			JSONObject JsonRoot = new JSONObject(strData);

			iRet = JsonRoot.getInt("result");
			strMessage = JsonRoot.getString("description");

			if (iRet == 0) {
				String mstrDateString = JsonRoot.getString("data");
				if (mstrDateString != null) {
					String mstrLists = "";
					String mstrKeyLists = "";
					// data is taken in string form and parsed again into an object before
					// consensus and validwords are read from it.
					JSONObject jsonData = new JSONObject(mstrDateString);
					mstrLists = jsonData.getString("consensus");
					mstrKeyLists = jsonData.getString("validwords");
					
					if (mstrLists != null) {
						JSONArray listArray = jsonData
								.getJSONArray("consensus");
						int iLen = listArray.length();
						// Cleared only after the array is obtained, so a non-array consensus
						// leaves the previous posts in place.
						lists.clear();
						for (int i = 0; i < iLen; i++) {
							JSONObject mClasss = listArray.getJSONObject(i);
							MontiorListInfo node = new MontiorListInfo();

							// Members absent from an entry keep their empty-string defaults.
							if (mClasss.has("topicid"))
								node.mstrTopicid = mClasss.getString("topicid");
							if (mClasss.has("contents"))
								node.mstrContents = mClasss.getString("contents");
							if (mClasss.has("displayname"))
								node.mstrDisplayname = mClasss
										.getString("displayname");
							if (mClasss.has("createtime"))
								node.mstrCreatetime = mClasss.getString("createtime");
							if (mClasss.has("headfile"))
								node.mstrHeadfile = mClasss.getString("headfile");
							lists.add(node);
						}
					}
					if (mstrKeyLists != null) {
						JSONArray listArray = jsonData
								.getJSONArray("validwords");
						int iLen = listArray.length();
						keylists.clear();
						for (int j = 0; j < iLen; j++) {
							JSONObject mClasss = listArray.getJSONObject(j);
							MontioKeyInfo node = new MontioKeyInfo();

							if (mClasss.has("keywordid"))
								node.mstrKeywordid = mClasss.getString("keywordid");
							if (mClasss.has("keyword"))
								node.mstrKeyword = mClasss.getString("keyword");
							keylists.add(node);
						}
					}

				}

			}

		} catch (Exception e2) {
			e2.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Inner and non-static, so each node must be created through an enclosing MontiorListNode
	 * instance.
	 */
	public class MontiorListInfo {
		public String mstrTopicid = "";
		public String mstrContents = "";
		public String mstrDisplayname = "";
		public String mstrCreatetime = "";
		public String mstrHeadfile = "";

	}

	public class MontioKeyInfo {
		public String mstrKeywordid = "";
		public String mstrKeyword = "";

	}
}
