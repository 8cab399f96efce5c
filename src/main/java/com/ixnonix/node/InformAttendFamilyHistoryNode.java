/*
 * Decodes one page of attendance history into a list of status-name and time pairs and reports,
 * via IsEnd, whether that page was the last. The result code is stored in a static field, so every
 * instance shares the latest value. The list is replaced only when the result is 0 and the
 * historys array is read.
 */
package com.ixnonix.node;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformAttendFamilyHistoryNode {
	/**
	 * Static, so decoding on any instance overwrites the value every other instance and caller
	 * sees.
	 */
	public static int iRet = 0;
	
	private final static int PAGE_SIZE = 10;

	public List<InformAttendFamilyHistoryInfo> lists = new LinkedList<InformAttendFamilyHistoryInfo>();
 
	/**
	 * Treats only a page of exactly 10 entries as possibly followed by more: 10 entries gives
	 * false, 7 or 0 gives true.
	 */
	public boolean IsEnd() {
		return !(lists.size() == PAGE_SIZE);
	}
	
    public boolean DecodeJson(String strData)
    {
        try
        {
            JSONObject JsonRoot = new JSONObject(strData);
            // A reply without an integer result throws here, so the method returns false and the
            // list is untouched.
            iRet = JsonRoot.getInt("result");
            // A non-zero result still returns true but skips the data, leaving the list from the
            // previous decode in place.
            if(iRet == 0)
            {
            	
            	String mstrDateString= JsonRoot.getString("data");
									
				if(mstrDateString!= null) 
				{
					JSONObject jsonData = new JSONObject(mstrDateString);
					String mstrLists= jsonData.getString("historys");
					if(mstrLists!= null) 
					{
					   JSONArray listArray = jsonData.getJSONArray("historys");
					   int iLen = listArray.length();
					   // Cleared just before refilling, so the list always holds a single page; a
					   // failure inside the loop leaves it with the entries added so far.
					   lists.clear();
					   for (int i = 0; i < iLen; i++)
					   {
							JSONObject mClasss = listArray.getJSONObject(i);
							InformAttendFamilyHistoryInfo node = new InformAttendFamilyHistoryInfo();
							
							if(mClasss.has("kqname"))
							{
								node.mstrStatusName =  mClasss.getString("kqname");
							}
							if(mClasss.has("kqtime"))
							{
								node.mstrTime =  mClasss.getString("kqtime");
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
    

    public class InformAttendFamilyHistoryInfo
    {
    	public String mstrStatusName = "";
    	public String mstrTime = "";
    	
    }
}
