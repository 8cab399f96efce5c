/*
 * Decodes one attendance detail reply: the result code, four count strings and a list of students
 * nested under data. Each call parses in place and keeps earlier values for any key the reply
 * omits. The student list is rebuilt only when the attends array is reached. Any exception is
 * printed and reported as false, keeping whatever was filled before it.
 */
package com.ixnonix.node;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HisstoryDetailsNode {
	
	/**
	 * Defaults hold until DecodeJson finds the matching key; the counts stay strings, exactly as
	 * the reply sends them.
	 */
	public int  mstrResult= 0;
	public String mstrHasentercnt = "";
	public String mstrNotentercnt = "";
	public String mstrHasleavecnt = "";
	public String mstrNotleavecnt = "";
	public List<CollectionStudentInfo> listStudents = new LinkedList<CollectionStudentInfo>();
	 
    public boolean DecodeJson(String strData)
    {
        try
        {
            JSONObject JsonRoot = new JSONObject(strData);
            
            if(JsonRoot.has("result"))
            {
            	mstrResult = JsonRoot.getInt("result");
            }
          
            if(JsonRoot.has("data") && !"".equals(JsonRoot.getString("data")))
            {
            	    String mstrDateString= JsonRoot.getString("data");
					if(mstrDateString!= null) 
					{
						// data is read as text and parsed again as its own object, so it must be a
						// string containing a JSON object for the counts and list to be read.
						JSONObject jsonData = new JSONObject(mstrDateString);
					    if(jsonData.has("hasentercnt"))
					    {
					       mstrHasentercnt = jsonData.getString("hasentercnt");
					    }
					    
					    if(jsonData.has("notentercnt"))
					    {
					      mstrNotentercnt = jsonData.getString("notentercnt");
					    }
					    if(jsonData.has("hasleavecnt"))
					    {
					      mstrHasleavecnt = jsonData.getString("hasleavecnt");
					    }
					    if(jsonData.has("notleavecnt"))
					    {
					    	mstrNotleavecnt = jsonData.getString("notleavecnt");
					    }
					    

						
					    // The attends key is required once data is parsed: if it is missing,
					    // getString throws, the method returns false, and the counts already
					    // copied above remain set.
					    String mstrLists= jsonData.getString("attends");
						if(mstrLists!= null) 
						{
						   JSONArray mHArray = jsonData.getJSONArray("attends");
						   int iLen = mHArray.length();
						   // Cleared only here, so a reply with no data keeps the previous list,
						   // while a reply whose attends array is empty leaves it empty.
						   listStudents.clear();
						   for (int i = 0; i < iLen; i++)
						   {
								JSONObject mHOrders = mHArray.getJSONObject(i);
								// Each entry starts with empty strings, so a student object
								// missing a key yields "" for that field.
								CollectionStudentInfo nodepic = new CollectionStudentInfo();
								if(mHOrders.has("realname"))
								{
									nodepic.mstrRealname= mHOrders.getString("realname");
								}
								
								if(mHOrders.has("headfile"))
								{
									nodepic.mstrHeadfile= mHOrders.getString("headfile");
								} 
								
								if(mHOrders.has("ishave"))
								{
								    nodepic.mstrIshave= mHOrders.getString("ishave");
								}
								if(mHOrders.has("studentid"))
								{
									nodepic.mstrStudentid= mHOrders.getString("studentid");
								}
								     
								// Entries are appended in array order; if one element fails to
								// parse, the list keeps only the entries before it.
								listStudents.add(nodepic);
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
    


    /**
     * Non-static inner class holding one student's fields as strings; creating one needs an
     * enclosing node, which DecodeJson supplies implicitly.
     */
    public class CollectionStudentInfo
    {
    	public String mstrRealname= "";
    	public String mstrHeadfile= "";
    	public String mstrIshave= "";
    	public String mstrStudentid= "";
    	
    }
}
