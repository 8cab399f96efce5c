/*
 * Decodes a three-level JSON reply, classes containing students containing parents, into nested
 * StatisticsStudent, StatisticsStudentItem and StatisticsStudentParentItem lists rooted at
 * StatisticsStudentList. DecodeJson sets the class-wide static iRet, and only when it is 0 does it
 * walk data.classes. It builds one class node per element, one student item per students element
 * and one parent item per parents element. A missing required key or a wrong type anywhere throws,
 * prints a stack trace and returns false.
 */
package com.ixnonix.node;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticsStudentNode
{
	/**
	 * Static, so every instance reads and writes the same last result code.
	 */
	public static int	iRet;
	
	//StatisticsStudent
	public class StatisticsStudent
	{
		public String mstrclassId 	= "";
		public String mstrclassName 	= "";
		public List<StatisticsStudentItem> StatisticsStudentItemsList = new ArrayList<StatisticsStudentItem>();
	}
	
	public class StatisticsStudentItem {
		public String mstrstudentname	 	= "";
		public String mstrheadfile 	= "";		
		public List<StatisticsStudentParentItem> StatisticsStudentParentItemsList = new ArrayList<StatisticsStudentParentItem>();
	}
	public class StatisticsStudentParentItem {
		public String mstrparentname	 	= "";
		public String mstrheadfile 	= "";
		public String mstrparentphone = "";
		public String mstrrelation = "";
	}	
	
	
	public List<StatisticsStudent> StatisticsStudentList = new ArrayList<StatisticsStudent>();
	
	
	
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
						// A classes value whose text is "null" is skipped, leaving
						// StatisticsStudentList as it was after the previous call.
						if(mstrLists!=null&&!"null".equals(mstrLists))
						{
							JSONArray listArray = jsonData.getJSONArray("classes");
							
							int iLen = listArray.length();			
								
							// The outer list is rebuilt from scratch, but a failure in a later
							// element leaves the classes added so far.
							StatisticsStudentList.clear();
							
							//class中每行item				
							for (int i = 0; i < iLen; i++)
							{
								//取出每一组子数据
								JSONObject mClasss 	= listArray.getJSONObject(i);
								
								StatisticsStudent node = new StatisticsStudent();							
								
								//取出子数据内容					
								if(mClasss.has("classid")){
									node.mstrclassId = mClasss.getString("classid");
								}
								if(mClasss.has("classname")){
									node.mstrclassName = mClasss.getString("classname");
								}
								
								//students中每行item
								String mstrsubLists = mClasss.getString("students");
								if(mstrsubLists!=null&&!"null".equals(mstrsubLists))
								{
									JSONArray sonlistArray = mClasss.getJSONArray("students");
									
									int  iLenn = sonlistArray.length();			
										
									node.StatisticsStudentItemsList.clear();
									
									for (int j = 0; j < iLenn; j++)
									{
										//取出每一组子数据内容
										JSONObject mSonlist = sonlistArray.getJSONObject(j);
										
										StatisticsStudentItem nodeson = new StatisticsStudentItem();
										
										//取出子数据内容
										if(mSonlist.has("headfile")){
											nodeson.mstrheadfile = mSonlist.getString("headfile");
										}
										if(mSonlist.has("studentname")){
											nodeson.mstrstudentname = mSonlist.getString("studentname");
										}								
										
										//parents中每行item
										String mstrsubsonLists = mSonlist.getString("parents");
										if(mstrsubsonLists!=null&&!"null".equals(mstrsubsonLists))
										{
											JSONArray sonsonlistArray = mSonlist.getJSONArray("parents");
											
											int  iLennn = sonsonlistArray.length();			
												
											nodeson.StatisticsStudentParentItemsList.clear();
											
											for (int k = 0; k < iLennn; k++)
											{
												//取出每一组子数据内容
												JSONObject mSonsonlist = sonsonlistArray.getJSONObject(k);
												
												StatisticsStudentParentItem nodesonitem = new StatisticsStudentParentItem();
												
												//取出子数据内容
												if(mSonsonlist.has("headfile")){
													nodesonitem.mstrheadfile = mSonsonlist.getString("headfile");
												}
												if(mSonsonlist.has("parentname")){
													nodesonitem.mstrparentname = mSonsonlist.getString("parentname");
												}
												if(mSonsonlist.has("parentphone")){
													nodesonitem.mstrparentphone = mSonsonlist.getString("parentphone");
												}
												if(mSonsonlist.has("relation")){
													nodesonitem.mstrrelation = mSonsonlist.getString("relation");
												}
												
												nodeson.StatisticsStudentParentItemsList.add(nodesonitem);
											}						
										}	
										
										// Students are appended only after their parents are
										// filled, so each item is complete when added.
										node.StatisticsStudentItemsList.add(nodeson);
									}						
								}							
								
								StatisticsStudentList.add(node);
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
