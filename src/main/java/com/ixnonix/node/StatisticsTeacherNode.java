/*
 * Decodes a two-level JSON reply of classes, each with its teachers, into StatisticsTeacher nodes
 * holding StatisticsTeacherItem lists in StatisticsTeacherList. DecodeJson stores the result code
 * in the static iRet, shared by all instances, and rebuilds the list only when it is 0. A missing
 * required key or a parse error prints a stack trace and returns false.
 */
package com.ixnonix.node;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticsTeacherNode
{
	public static int	iRet;
	
	//StatisticsTeacher
	public class StatisticsTeacher
	{
		public String mstrclassId 	= "";
		public String mstrclassName 	= "";
		public List<StatisticsTeacherItem> StatisticsTeacherItemsList = new ArrayList<StatisticsTeacherItem>();
	}
	
	public class StatisticsTeacherItem {
		public String mstrphone	 	= "";
		public String mstrteachername 	= "";
		public String mstrheadfile 	= "";		
	}
	public List<StatisticsTeacher> StatisticsTeacherList = new ArrayList<StatisticsTeacher>();
	
	
	
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			iRet = JsonRoot.getInt("result");		
				if (iRet == 0)
				{
					//data上阶层
					String mstrDateString = JsonRoot.getString("data");
					if(mstrDateString!=null){
						JSONObject jsonData = new JSONObject(mstrDateString);
						
						//class
						String mstrLists = jsonData.getString("classes");
						// Skipping a classes value whose text is "null" keeps the previous list
						// untouched rather than clearing it.
						if(mstrLists!=null&&!"null".equals(mstrLists))
						{
							JSONArray listArray = jsonData.getJSONArray("classes");
							
							int iLen = listArray.length();			
								
							StatisticsTeacherList.clear();
							
							//class中每行item				
							for (int i = 0; i < iLen; i++)
							{
								//取出每一组子数据
								JSONObject mClasss 	= listArray.getJSONObject(i);
								
								StatisticsTeacher node = new StatisticsTeacher();							
								
								//取出子数据内容					
								if(mClasss.has("classid")){
									node.mstrclassId = mClasss.getString("classid");
								}
								if(mClasss.has("classname")){
									node.mstrclassName = mClasss.getString("classname");
								}
								
								//teachers中每行item
								String mstrsubLists = mClasss.getString("teachers");
								if(mstrsubLists!=null&&!"null".equals(mstrsubLists))
								{
									JSONArray sonlistArray = mClasss.getJSONArray("teachers");
									
									int  iLenn = sonlistArray.length();			
										
									node.StatisticsTeacherItemsList.clear();
									
									for (int j = 0; j < iLenn; j++)
									{
										//取出每一组子数据内容
										JSONObject mSonlist = sonlistArray.getJSONObject(j);
										
										// Each of headfile, teachername and phone is optional; for
										// example {"phone":"123"} yields an item with only
										// mstrphone set.
										StatisticsTeacherItem nodeson = new StatisticsTeacherItem();
										
										//取出子数据内容
										if(mSonlist.has("headfile")){
											nodeson.mstrheadfile = mSonlist.getString("headfile");
										}
										if(mSonlist.has("teachername")){
											nodeson.mstrteachername = mSonlist.getString("teachername");
										}
										if(mSonlist.has("phone")){
											nodeson.mstrphone = mSonlist.getString("phone");
										}												
										
										node.StatisticsTeacherItemsList.add(nodeson);
									}						
								}							
								
								// Classes are appended in array order after their teachers, so
								// index i of the list matches element i of classes.
								StatisticsTeacherList.add(node);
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
