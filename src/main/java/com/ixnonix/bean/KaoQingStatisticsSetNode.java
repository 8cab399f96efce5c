/*
 * Parses a JSON reply of per-month day counts into KaoQingStatisticsSetInfo entries kept in an
 * ArrayList. DecodeJson records the result code in the static iRet, and only for result 0 does it
 * replace lists with one entry per element of data.monthdays.
 */
package com.ixnonix.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KaoQingStatisticsSetNode {

	public ArrayList<KaoQingStatisticsSetInfo>lists = new ArrayList<KaoQingStatisticsSetNode.KaoQingStatisticsSetInfo>();
	
	public static int  iRet=0;
	public boolean DecodeJson(String strData){
	    try{
	    	JSONObject JsonRoot = new JSONObject(strData);
	    	iRet =JsonRoot.getInt("result");
	    	// A nonzero result returns true with lists unchanged, so callers must check iRet as
	    	// well as the return value.
	    	if(0 == iRet )
	    	{
	    		String mstrDateString= JsonRoot.getString("data");
	    		if(null != mstrDateString)
		    	{
	    		   JSONObject jsonData = new JSONObject(mstrDateString);
	    		   String mstrLists = jsonData.getString("monthdays");
			    	if(null !=mstrLists)
			    	{
			    		JSONArray listArray=jsonData.getJSONArray("monthdays");
			    		int iLen=listArray.length();
			    		KaoQingStatisticsSetInfo node=null;
			    		lists.clear();
			    	   for(int i=0;i<iLen;i++)
			    	   {
			    		   JSONObject mClasss=listArray.getJSONObject(i);
			    		   node = new KaoQingStatisticsSetInfo();
			    		    
			    		   if(mClasss.has("month"))
			    		   {
			    			   node.mstrmonth=mClasss.getString("month");
			    		   }
			    		   if(mClasss.has("workday"))
			    		   {
			    			   // The workday key is stored in mstrdays, not in a field named after
			    			   // the key.
			    			   node.mstrdays=mClasss.getString("workday");
			    		   }
			    		   if(mClasss.has("sumdays"))
			    		   {
			    			   node.mstrsumdays=mClasss.getString("sumdays");
			    		   }
			    		  
			    		
			    		

			    		  

			    		   // Entries keep the array's order; any missing month, workday or sumdays
			    		   // key leaves "" in that field.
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
	
public class KaoQingStatisticsSetInfo
{
	public String mstrmonth="";
	public String mstrdays="";
	public String mstrsumdays="";
}

}
