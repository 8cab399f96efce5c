/*
 * Decodes an attendance statistics reply into a list with one entry per class, holding its id,
 * name and rate as strings. The result code goes into a static field shared by all instances, and
 * the list is rebuilt only when that code is 0. A missing result, data or classes key, or any
 * parse error, makes DecodeJson print the exception and return false.
 */
package com.ixnonix.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @function 考勤统计
 *
 */
public class KaoQingStatisticsNode {
	/**
	 * Static, so the most recent decode on any instance sets the value all instances read.
	 */
	public static int iRet = 0;
	
	public ArrayList<KaoQingStatisticsInfo> lists = new ArrayList<KaoQingStatisticsInfo>();
	
	public boolean DecodeJson(String strData)
    {
        try
        {
            JSONObject JsonRoot = new JSONObject(strData);
            iRet = JsonRoot.getInt("result");
            // Only a result of 0 reads data; other codes return true and leave the previous list
            // as it was.
            if(iRet == 0){
            	
            	String mstrDateString= JsonRoot.getString("data");
									
				if(mstrDateString!= null) 
				{
					// data must be text holding a JSON object, since it is parsed again from its
					// string form.
					JSONObject jsonData = new JSONObject(mstrDateString);
					String mstrLists= jsonData.getString("classes"); //考勤统计
					if(mstrLists!= null) 
					{
					   JSONArray listArray = jsonData.getJSONArray("classes");
					   int iLen = listArray.length();
					   // Emptied right before refilling so the list mirrors only this reply; a
					   // class that fails to parse stops the loop with earlier classes kept.
					   lists.clear();
					   for (int i = 0; i < iLen; i++)
					   {
							JSONObject mClasss = listArray.getJSONObject(i);
							KaoQingStatisticsInfo node = new KaoQingStatisticsInfo();
							
							if(mClasss.has("classid"))
							{
								node.mstrclassid =  mClasss.getString("classid");
								
							}
							
							if(mClasss.has("classname"))
							{
								node.mstrclassname =  mClasss.getString("classname");
							}
							
							// The rate is stored as the raw string from the reply, with no numeric
							// parsing, so a missing key leaves "".
							if(mClasss.has("attrate"))
							{
								node.mstrattrate =  mClasss.getString("attrate");
							}
							lists.add(node);
					   }
					}
				}
			}
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
	
	public class KaoQingStatisticsInfo {
		public String mstrclassid = "";
		public String mstrclassname = "";
		public String mstrattrate = "";
	}

}
