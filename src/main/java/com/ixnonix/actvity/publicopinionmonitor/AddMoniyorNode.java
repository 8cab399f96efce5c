/*
 * Parses a keyword-monitoring JSON reply into the nested AddMoniyorInfo held in mInfo. It copies
 * result and description, and the id, keyword and isvalid fields of the data object, each only
 * when its key is present; absent keys keep the constructor defaults of 0 or empty strings.
 */
package com.ixnonix.actvity.publicopinionmonitor;

import org.json.JSONObject;

public class AddMoniyorNode {

	public AddMoniyorInfo mInfo = new AddMoniyorInfo();

	/**
	 * 解析Json数据--舆情监测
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
			if (JsonRoot.has("data")) {
				// The data object is read only when its string form is non-empty; an empty string
				// leaves id, keyword and isvalid unchanged.
				if (!"".equals(JsonRoot.getString("data"))) {
					JSONObject JsonSub = JsonRoot.getJSONObject("data");
					if (JsonSub.has("id")) {
						mInfo.strid = JsonSub.getString("id");
					}
					if (JsonSub.has("keyword")) {
						mInfo.strkeyword = JsonSub.getString("keyword");
					}
					if (JsonSub.has("isvalid")) {
						mInfo.strisvalid = JsonSub.getString("isvalid");
					}
				}
			}
		} catch (Exception ex) {
			// Any parse or type error returns false, but fields assigned before the error keep
			// their new values.
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	public class AddMoniyorInfo {
		public int miResult;
		public String strDescription;
		public String strid;
		public String strkeyword;
		public String strisvalid;

		public AddMoniyorInfo() {
			miResult = 0;
			strDescription = "";
			strid = "";
			strkeyword = "";
			strisvalid = "";
		}
	}

}
