/*
 * Parses a JSON reply and stores its integer "result" in the class-wide static iRet; returns false
 * if parsing or reading that key fails.
 */
package com.ixnonix.node;

import org.json.JSONObject;

public class KaoQingStatisticsSetDayNode
{
	public static int	iRet;
	
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);
			iRet = JsonRoot.getInt("result");
		}catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
}
