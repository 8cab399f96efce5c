/*
 * Decodes a class-selection reply into SelectClassInfo records in lists, one per element of
 * data.classes. Each record carries school, grade, class and group ids with their names and a role
 * name. The static iRet is set on each call and is shared across instances. The list is replaced
 * only when iRet is 0, and any exception prints a stack trace and makes DecodeJson return false.
 */
package com.ixnonix.node;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectClassNode
{
	public static int	iRet;
	
	public class SelectClassInfo
	{
		public int mIschoolid = 0;
		public int mIgradeid = 0;
		public int mIclassid = 0;
		public int mIgroupid = 0;	
		public String mstrSchoolname = "";	
		public String mstrGradename = "";
		public String mstrClassname = "";
		public String mstrrolename = "";
	}
	
	public List<SelectClassInfo> lists = new LinkedList<SelectClassInfo>();			
		
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			iRet = JsonRoot.getInt("result");
			if (iRet == 0)
			{
				String mstrDateString = JsonRoot.getString("data");
				if(mstrDateString!=null){
					JSONObject jsonData = new JSONObject(mstrDateString);
					String mstrLists = jsonData.getString("classes");
					if(mstrLists!=null){
						JSONArray listArray = jsonData.getJSONArray("classes");
						
						int iLen = listArray.length();			
							
						lists.clear();
						
						// Each key is optional; for example {"classid":3} yields a record with
						// mIclassid 3, the other ids 0 and empty names.
						for (int i = 0; i < iLen; i++)
						{
							//取出每一组子数据
							JSONObject mClasss 	= listArray.getJSONObject(i);
							
							SelectClassInfo node = new SelectClassInfo();
							
							//取出子数据内容
							if(mClasss.has("schoolid")){
								// getInt throws when a present value is not a number, which aborts
								// the loop with the earlier records already added.
								node.mIschoolid = mClasss.getInt("schoolid");
							}
							if(mClasss.has("gradeid")){
								node.mIgradeid = mClasss.getInt("gradeid");
							}
							if(mClasss.has("classid")){
								node.mIclassid = mClasss.getInt("classid");
							}
							if(mClasss.has("groupid")){
								node.mIgroupid = mClasss.getInt("groupid");
							}
							if(mClasss.has("schoolname")){
								node.mstrSchoolname = mClasss.getString("schoolname");
							}
							if(mClasss.has("gradename")){
								node.mstrGradename = mClasss.getString("gradename");
							}
							if(mClasss.has("classname")){
								node.mstrClassname = mClasss.getString("classname");
							}	
							if(mClasss.has("rolename")){
								node.mstrrolename = mClasss.getString("rolename");
							}
							
							lists.add(node);
						}
						
					}
					
				}
			}
		}catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}	
	
}
