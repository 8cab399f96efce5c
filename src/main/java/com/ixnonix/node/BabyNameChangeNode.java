/*
 * Parses a JSON reply into the public mInfo holder, copying the optional result code and
 * description; a key that is absent leaves its default of 0 or an empty string.
 */
package com.ixnonix.node;

import org.json.JSONObject;

public class BabyNameChangeNode {
	public BabyNameChangeInfo mInfo = new BabyNameChangeInfo();
	
    public boolean DecodeJson(String strData)
    {
        try
        {
            JSONObject JsonRoot = new JSONObject(strData);

            if (JsonRoot.has("result"))
            {
            	mInfo.miResult = JsonRoot.getInt("result");
            }
            if (JsonRoot.has("description"))
            {
            	mInfo.strDescription = JsonRoot.getString("description");
            }
            // Returns true whenever the text parses as an object, even if neither key is present.
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
 
    }
    
  public class BabyNameChangeInfo
    {
      	public int miResult = 0;
      	public String strDescription = "";
    }
}
