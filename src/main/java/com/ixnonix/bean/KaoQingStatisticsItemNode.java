/*
 * Parses a JSON reply listing students into KaoQingStatisticsItemInfo entries. Each entry holds a
 * head file, a name and the yabs, sabs and wabs values as strings. DecodeJson stores the result
 * code in the static iRet, and only when that code is 0 does it rebuild lists from data.students.
 */
package com.ixnonix.bean;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KaoQingStatisticsItemNode {

	public List<KaoQingStatisticsItemInfo>lists = new LinkedList<KaoQingStatisticsItemNode.KaoQingStatisticsItemInfo>();
	
	/**
	 * Shared by every instance, so it reflects only the most recent decode.
	 */
	public static int  iRet=0;
	public boolean DecodeJson(String strData){
	    try{
	    	JSONObject JsonRoot = new JSONObject(strData);
	    	iRet =JsonRoot.getInt("result");
	    	if(0 == iRet )
	    	{
	    		// A missing data or students key throws JSONException, and the catch turns that
	    		// into a false return.
	    		String mstrDateString= JsonRoot.getString("data");
	    		if(null != mstrDateString)
		    	{
	    		   JSONObject jsonData = new JSONObject(mstrDateString);
	    		   String mstrLists = jsonData.getString("students");
			    	if(null !=mstrLists)
			    	{
			    		JSONArray listArray=jsonData.getJSONArray("students");
			    		int iLen=listArray.length();
			    		KaoQingStatisticsItemInfo node=null;
			    		// Cleared only after the students array is found, so a bad element in the
			    		// middle of the loop leaves a partial list and returns false.
			    		lists.clear();
			    	   for(int i=0;i<iLen;i++)
			    	   {
			    		   JSONObject mClasss=listArray.getJSONObject(i);
			    		   node = new KaoQingStatisticsItemInfo();
			    		    
			    		   // Each key is optional, and an absent key leaves its field as "".
			    		   // Example: {"studentname":"A","yabs":"2"} gives mstrheadfile "",
			    		   // mstrstudentname "A" and mstryabs "2".
			    		   if(mClasss.has("headfile"))
			    		   {
			    			   node.mstrheadfile=mClasss.getString("headfile");
			    		   }
			    		   if(mClasss.has("studentname"))
			    		   {
			    			   node.mstrstudentname=mClasss.getString("studentname");
			    		   }
			    		   if(mClasss.has("yabs"))
			    		   {
			    			   node.mstryabs=mClasss.getString("yabs");
			    		   }
			    		   if(mClasss.has("sabs"))
			    		   {
			    			   node.mstrsabs=mClasss.getString("sabs");
			    		   }
			    		   if(mClasss.has("wabs"))
			    		   {
			    			   node.mstrwabs=mClasss.getString("wabs");
			    		   }
			    		  
			    		
			    		

			    		  

			    		   lists.add(node);
			    		   node = null;
			    	   }
			    	}
		    	}
	    		
	    	}
	    	return true;
	    }catch(Exception e){
	    	 e.printStackTrace();
    		 return false;
	    }
		
	}
	
public class KaoQingStatisticsItemInfo
{
	public String mstrheadfile="";
	public String mstrstudentname="";
	public String mstryabs="";
	public String mstrsabs="";
	public String mstrwabs="";
}

}
