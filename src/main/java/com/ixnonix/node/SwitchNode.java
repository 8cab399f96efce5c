/*
 * Decodes a reply listing the user types available to switch between into SwitchInfo entries in
 * lists, one per element of data.usertypelist. The static iRet holds the last result code for all
 * instances. Only a 0 result rebuilds the list, and any exception prints a stack trace and returns
 * false.
 */
package com.ixnonix.node;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchNode
{
	public static int	iRet;
	
	public class SwitchInfo
	{
		public String mstrUserid = "";
		public String mstrClassid = "";
		public String mstrGroupid = "";
		
		public String mstrUsertype = "";
		public String mstrDisplayname = "";
		public String mstrClassname = "";
		public String mstrrolename = "";
		public String mstrBabyid = "0";

	}
	
	public List<SwitchInfo> lists = new LinkedList<SwitchInfo>();			
		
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
					String mstrLists = jsonData.getString("usertypelist");
					if(mstrLists!=null){
						// getString on usertypelist throws when the key is missing, so an absent
						// list fails the decode instead of clearing lists.
						JSONArray listArray = jsonData.getJSONArray("usertypelist");
						
						int iLen = listArray.length();			
							
						lists.clear();
						
						for (int i = 0; i < iLen; i++)
						{
							//取出每一组子数据
							JSONObject mClasss 	= listArray.getJSONObject(i);
							
							SwitchInfo node = new SwitchInfo();
							
							//取出子数据内容
							if(mClasss.has("userid")){
								node.mstrUserid = mClasss.getString("userid");
							}
							if(mClasss.has("classid")){
								node.mstrClassid = mClasss.getString("classid");
							}
							if(mClasss.has("groupid")){
								node.mstrGroupid = mClasss.getString("groupid");
							}
							if(mClasss.has("displayname")){
								node.mstrDisplayname = mClasss.getString("displayname");
							}
							if(mClasss.has("usertype")){
								node.mstrUsertype = mClasss.getString("usertype");
							}						
							if(mClasss.has("babyid")){
								// Unlike SwitchCommitNode, an empty, null or "null" babyid becomes
								// the literal text "null" here, while a missing key keeps the "0"
								// default; for example {"babyid":""} gives "null".
								if(mClasss.getString("babyid")==null||mClasss.getString("babyid").length()<=0||mClasss.getString("babyid").equals("null")){
									node.mstrBabyid = "null";
								}else{
									node.mstrBabyid = mClasss.getString("babyid");
								}				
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
