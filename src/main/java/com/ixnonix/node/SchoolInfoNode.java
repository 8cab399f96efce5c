/*
 * Turns a JSON reply listing schools into SchoolInfoInfo entries held in lists, each with a name
 * and an invitation code. The static iRet is shared by every instance and is set on every call.
 * Entries are rebuilt only when iRet is 0.
 */
package com.ixnonix.node;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolInfoNode
{
	public static int	iRet;
	
	public class SchoolInfoInfo
	{
		public int miResult = 0;
		public String mstrSchoolName = "";
		public String mstrSchoolYama = "";
	}
	
	public List<SchoolInfoInfo> lists = new LinkedList<SchoolInfoInfo>();			
		
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			iRet = JsonRoot.getInt("result");
			if (iRet == 0)
			{
				// The data value is read as text and parsed again, so a missing data or schools
				// key throws and the method returns false.
				String mstrDateString = JsonRoot.getString("data");
				if(mstrDateString!=null){
					JSONObject jsonData = new JSONObject(mstrDateString);
					String mstrLists = jsonData.getString("schools");
					if(mstrLists!=null){
						JSONArray listArray = jsonData.getJSONArray("schools");
						
						int iLen = listArray.length();			
							
						// Clearing here means a reply with a nonzero result keeps the old list,
						// while a failure partway through the loop leaves a partial one.
						lists.clear();
						
						for (int i = 0; i < iLen; i++)
						{
							//取出每一组子数据
							JSONObject mClasss 	= listArray.getJSONObject(i);
							
							SchoolInfoInfo node = new SchoolInfoInfo();
							
							//取出子数据内容
							if(mClasss.has("name")){
								node.mstrSchoolName = mClasss.getString("name");
							}
							if(mClasss.has("invitationCode")){
								node.mstrSchoolYama = mClasss.getString("invitationCode");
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
