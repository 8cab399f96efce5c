/*
 * Decodes a JSON reply into mInfo, reading the result code and description at the top level and
 * the userid from the nested data object. Each key is optional, and a missing one keeps the
 * current value.
 */
package com.ixnonix.node;

import org.json.JSONObject;

public class InvitationFriendsNode {
	public InvitationFriendsInfo mInfo = new InvitationFriendsInfo();
	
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
            // data is skipped when absent or equal to the empty string, so miUserid keeps 0 on a
            // fresh node; a present data that is not an object makes getJSONObject throw, and the
            // method returns false with result and description already stored.
            if (JsonRoot.has("data") && !"".equals(JsonRoot.getString("data")))
            {
            	JSONObject JsonSub = JsonRoot.getJSONObject("data");
            	if (JsonSub.has("userid"))
                {
                	mInfo.miUserid = JsonSub.getInt("userid");
                }
            }
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
 
    }
    
  /**
   * Plain holder filled field by field; its defaults are what callers read for any key the reply
   * lacked.
   */
  public class InvitationFriendsInfo
    {
      	public int miResult = 0;
      	public int miUserid = 0;
      	public String strDescription = "";
    }
}
