/*
 * Decodes a JSON reply into the mInfo holder by copying the optional "result" and "description"
 * keys. Keys that are absent leave earlier values in place, and any parse error prints a stack
 * trace and returns false.
 */
package com.ixnonix.node;

import org.json.JSONObject;

public class PersonalInfoGetYaMaNode {

	public PersonalInfoGetYaMaInfo mInfo	 = new PersonalInfoGetYaMaInfo();	
		
	public class PersonalInfoGetYaMaInfo
	{
		public int miResult = 0;
		public String strDescription  = "";
	}
	
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);			
			if(JsonRoot.has("result"))
			{
				mInfo.miResult = JsonRoot.getInt("result");
			}						
			if(JsonRoot.has("description"))
			{
				mInfo.strDescription = JsonRoot.getString("description");
			}			
		}catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
