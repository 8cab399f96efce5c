/*
 * Parses a JSON reply holding a school list into SelectClassInfo entries. When result is 0,
 * DecodeJson replaces lists with one entry per element of data.schools.
 */
package com.ixnonix.bean;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GongGaoSelectClassNode {
   

	   public List<SelectClassInfo>lists = new LinkedList<GongGaoSelectClassNode.SelectClassInfo>();
		
		/**
		 * Static, so it holds the result code of the latest DecodeJson call on any instance.
		 */
		public static int  iRet=0;
		/**
		 * Returns false on a parse error or a missing key. A nonzero result returns true and
		 * leaves lists unchanged. Example: {"result":0,"data":{"schools":[{"id":7}]}} gives one
		 * entry with miId 7 and an empty school name.
		 */
		public boolean DecodeJson(String strData){
		    try{
		    	JSONObject JsonRoot = new JSONObject(strData);
		    	iRet =JsonRoot.getInt("result");
		    	if(0 == iRet )
		    	{
		    		String mstrDateString= JsonRoot.getString("data");
		    		if(null != mstrDateString)
			    	{
		    		   JSONObject jsonData = new JSONObject(mstrDateString);
		    		   String mstrLists = jsonData.getString("schools");
				    	if(null !=mstrLists)
				    	{
				    		JSONArray listArray=jsonData.getJSONArray("schools");
				    		int iLen=listArray.length();
				    		SelectClassInfo node=null;
				    		// Cleared only here, so a failure partway through the loop keeps the
				    		// entries added so far.
				    		lists.clear();
				    	   for(int i=0;i<iLen;i++)
				    	   {
				    		   JSONObject mClasss=listArray.getJSONObject(i);
				    		   node = new SelectClassInfo();
				    		    
				    		   if(mClasss.has("id"))
				    		   {
				    			   node.miId=mClasss.getLong("id");
				    		   }
				    		   if(mClasss.has("schoolname"))
				    		   {
				    			 
				    			   node.mstrSchoolname=mClasss.getString("schoolname");
				    			 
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
		
	  /**
	   * Non-static inner class, so each entry keeps a reference to the node that created it.
	   */
	  public class SelectClassInfo
	  {
		  public Long miId=(long) 0;
		  public String mstrSchoolname="";
		  
		  
	  }
	   

}
