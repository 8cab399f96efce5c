/*
 * Decodes a keyword-list reply into two lists: validwords entries become ChannelItemInfoUp items
 * in upLists, and invalidwords entries become ChannelItemInfoDown items in downLists. The lists
 * are filled only when result is 0, and each is cleared just before it is refilled. A non-zero
 * result therefore leaves the previous contents in place.
 */
package com.ixnonix.actvity.publicopinionmonitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelItem implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = -6465237897027410019L;

	/**
	 * Static, so the last result decoded by any instance is shared by all; it is stored before the
	 * check, so non-zero codes are kept too.
	 */
	public static int iRet = 0;

	public List<ChannelItemInfoUp> upLists = new ArrayList<ChannelItemInfoUp>();
	public List<ChannelItemInfoDown> downLists = new ArrayList<ChannelItemInfoDown>();

	public boolean DecodeJson(String strData) {
		try {
			// 解析内容
			JSONObject JsonRoot = new JSONObject(strData);
			iRet = JsonRoot.getInt("result");
			if (iRet == 0) {
				// The data value is taken as text and parsed again as its own object.
				String mstrDateString = JsonRoot.getString("data");
				if (mstrDateString != null) {

					JSONObject jsonData = new JSONObject(mstrDateString);

					// Both keys must exist; a missing one makes getString throw, so the method
					// returns false before either list is cleared.
					String mstrUpLists = jsonData.getString("validwords");
					String mstrDownLists = jsonData.getString("invalidwords");

					JSONArray listArray;
					JSONObject mClasss;

					if (mstrUpLists != null) {
						listArray = jsonData.getJSONArray("validwords");
						int iLen = listArray.length();
						upLists.clear();
						for (int i = 0; i < iLen; i++) {
							mClasss = listArray.getJSONObject(i);
							ChannelItemInfoUp node = new ChannelItemInfoUp();
							if (mClasss.has("id")) {
								node.strId = mClasss.getString("id");
							}
							if (mClasss.has("keyword")) {
								node.strKeyword = mClasss.getString("keyword");
							}
							if (mClasss.has("isvalid")) {
								node.strIsvalid = mClasss.getString("isvalid");
							}
							upLists.add(node);
						}
					}

					if (mstrDownLists != null) {
						listArray = jsonData.getJSONArray("invalidwords");
						int iLen = listArray.length();
						downLists.clear();
						for (int j = 0; j < iLen; j++) {
							mClasss = listArray.getJSONObject(j);
							ChannelItemInfoDown node = new ChannelItemInfoDown();
							if (mClasss.has("id")) {
								node.strId = mClasss.getString("id");
							}
							if (mClasss.has("keyword")) {
								node.strKeyword = mClasss.getString("keyword");
							}
							if (mClasss.has("isvalid")) {
								node.strIsvalid = mClasss.getString("isvalid");
							}
							downLists.add(node);
						}
					}
				}
			}
		} catch (Exception ex) {
			// If the error arises while a list is being filled, that list keeps only the entries
			// added so far.
			ex.printStackTrace();
			return false;
		}
		return true;

	}

}
