/*
 * Parses a delete-keyword reply, copying result and description into mInfo when present; missing
 * keys keep the defaults of 0 and an empty string.
 */
package com.ixnonix.actvity.publicopinionmonitor;

import org.json.JSONObject;

public class DeleteMoniyorNode {
	public DeleteMoniyorInfo mInfo = new DeleteMoniyorInfo();

	/**
	 * 解析Json数据--删除舆情监测关键词
	 * 
	 * @param strData
	 * @return
	 */
	public boolean DecodeJson(String strData) {
		try {
			// 解析内容
			JSONObject JsonRoot = new JSONObject(strData);
			if (JsonRoot.has("result")) {
				mInfo.miResult = JsonRoot.getInt("result");
			}
			if (JsonRoot.has("description")) {
				mInfo.strDescription = JsonRoot.getString("description");
			}

		} catch (Exception ex) {
			// Malformed JSON or a wrongly typed value returns false; a result already read stays
			// set.
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	public class DeleteMoniyorInfo {
		public int miResult;
		public String strDescription;

		public DeleteMoniyorInfo() {
			miResult = 0;
			strDescription = "";
		}
	}
}
