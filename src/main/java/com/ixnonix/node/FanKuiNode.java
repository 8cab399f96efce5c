/*
 * Decodes a JSON reply into mInfo, taking the top-level result code and, when a non-empty data
 * value is present, the userid nested inside it.
 */
package com.ixnonix.node;

import org.json.JSONObject;

public class FanKuiNode {
	public FanKuiInfo mInfo = new FanKuiInfo();
	
    public boolean DecodeJson(String strData)
    {
        try
        {
            JSONObject JsonRoot = new JSONObject(strData);

            if (JsonRoot.has("result"))
            {
            	mInfo.miResult = JsonRoot.getInt("result");
            }
          
            // The userid is looked up only when data exists and its text is not empty; a reply
            // whose data is "" leaves miUserid unchanged, at 0 on a new node.
            if (JsonRoot.has("data") && !"".equals(JsonRoot.getString("data")))
            {
            	JSONObject JsonSub = JsonRoot.getJSONObject("data");
            	if (JsonSub.has("userid"))
                {
                	mInfo.miUserid = JsonSub.getInt("userid");
                }
            }
            // True means only that parsing did not throw; callers still need to check miResult.
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
 
    }
    
  public class FanKuiInfo
    {
      	public int miResult = 0;
      	public int miUserid = 0;
    }
}
