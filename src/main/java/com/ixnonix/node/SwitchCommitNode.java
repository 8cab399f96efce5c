/*
 * Decodes a single JSON reply describing the signed-in user and a child into the one mInfo object.
 * That object persists across calls, so keys absent from a reply leave earlier values. result and
 * description are read first; then, if data is present and not empty text, each known key of the
 * data object is copied into the matching string field. DecodeJson returns false only when an
 * exception is thrown, after printing its stack trace.
 */
package com.ixnonix.node;

import org.json.JSONObject;

public class SwitchCommitNode {

	public SwitchCommitInfo mInfo = new SwitchCommitInfo();
	
	public class SwitchCommitInfo
	{
		/**
		 * strDescription and miResult come from the top level of the reply; every other field
		 * comes from its data object.
		 */
		public String strDescription = "";
		
		public int miResult = 0;
		public String mstrBabyName = "";
		public String mstrAccesstoken = "";
		public String mstrNickname = "";
		public String mstrHeadfile = "";
		public String mstrRelation = "";
		public String mstrUserid = "";
		public String mstrCreditcnt = "";
		public String mstrUsertype = "";
		/**
		 * mstrBabyid and mstrSchoolid start at "0" rather than empty, so a reply without those
		 * keys reports "0".
		 */
		public String mstrBabyid = "0";
		public String mstrMobilePhone = "";
		public String mstrChangepasswd = "";
		public String mstrExpiretime = "";
		public String mstrGender = "";
		public String mstrGroupid = "";
		public String mstrRealname = "";
		public String mstrClassid = "";
		public String classname = "";
		public String mstrBabyHeadfile = "";
		public String mstrSchoolid = "0";
				
	}
	
	public boolean DecodeJson(String strData)
	{
		try
		{
			JSONObject JsonRoot = new JSONObject(strData);			
			if(JsonRoot.has("result"))
			{
				mInfo.miResult = JsonRoot.getInt("result");
			}						
			if(JsonRoot.has("description"))
			{
				mInfo.strDescription = JsonRoot.getString("description");
			}	
			
			// The data value is tested as text before being read as an object. If it is non-empty
			// text that is not an object, getJSONObject throws and the method returns false, with
			// result and description already stored.
			if(JsonRoot.has("data")&&!"".equals(JsonRoot.getString("data")))
			{
				
				JSONObject JsonSub = JsonRoot.getJSONObject("data");
				
				if(JsonSub.has("babyname")){
					// Most fields map both a null return and the text "null" to an empty string,
					// so callers see "" rather than the word null.
					if(JsonSub.getString("babyname")==null||"null".equals(JsonSub.getString("babyname"))){
						mInfo.mstrBabyName = "";
					}else{
						mInfo.mstrBabyName = JsonSub.getString("babyname");
					}				
				}
				// userid, groupid, classid, schoolid and classname check only for null, so a value
				// whose text is "null" is stored as that text.
				if(JsonSub.has("userid")){
					if(JsonSub.getString("userid")==null){
						mInfo.mstrUserid = "";
					}else{
						mInfo.mstrUserid = JsonSub.getString("userid");
					}				
				}
				if(JsonSub.has("groupid")){
					if(JsonSub.getString("groupid")==null){
						mInfo.mstrGroupid = "";
					}else{
						mInfo.mstrGroupid = JsonSub.getString("groupid");
					}				
				}
				if(JsonSub.has("usertype")){
					if(JsonSub.getString("usertype")==null||"null".equals(JsonSub.getString("usertype"))){
						mInfo.mstrUsertype = "";
					}else{
						mInfo.mstrUsertype = JsonSub.getString("usertype");
					}				
				}
				if(JsonSub.has("accesstoken")){
					if(JsonSub.getString("accesstoken")==null||"null".equals(JsonSub.getString("accesstoken"))){
						mInfo.mstrAccesstoken = "";
					}else{
						mInfo.mstrAccesstoken = JsonSub.getString("accesstoken");
					}				
				}
				if(JsonSub.has("expiretime")){
					if(JsonSub.getString("expiretime")==null||"null".equals(JsonSub.getString("expiretime"))){
						mInfo.mstrExpiretime = "";
					}else{
						mInfo.mstrExpiretime = JsonSub.getString("expiretime");
					}				
				}
				if(JsonSub.has("realname")){
					if(JsonSub.getString("realname")==null||"null".equals(JsonSub.getString("realname"))){
						mInfo.mstrRealname = "";
					}else{
						mInfo.mstrRealname = JsonSub.getString("realname");
					}				
				}
				if(JsonSub.has("nickname")){
					if(JsonSub.getString("nickname")==null||"null".equals(JsonSub.getString("nickname"))){
						mInfo.mstrNickname = "";
					}else{
						mInfo.mstrNickname = JsonSub.getString("nickname");
					}				
				}
				if(JsonSub.has("mobilephone")){
					if(JsonSub.getString("mobilephone")==null||"null".equals(JsonSub.getString("mobilephone"))){
						mInfo.mstrMobilePhone = "";
					}else{
						mInfo.mstrMobilePhone = JsonSub.getString("mobilephone");
					}				
				}				
				if(JsonSub.has("gender")){
					if(JsonSub.getString("gender")==null||"null".equals(JsonSub.getString("gender"))){
						mInfo.mstrGender = "";
					}else{
						mInfo.mstrGender = JsonSub.getString("gender");
					}				
				}
				// credits is kept as text in mstrCreditcnt; no numeric conversion happens here.
				if(JsonSub.has("credits")){
					if(JsonSub.getString("credits")==null||"null".equals(JsonSub.getString("credits"))){
						mInfo.mstrCreditcnt = "";
					}else{
						mInfo.mstrCreditcnt = JsonSub.getString("credits");
					}				
				}
				if(JsonSub.has("headfile")){
					if(JsonSub.getString("headfile")==null||"null".equals(JsonSub.getString("headfile"))){
						mInfo.mstrHeadfile = "";
					}else{
						mInfo.mstrHeadfile = JsonSub.getString("headfile");
					}				
				}
				if(JsonSub.has("relation")){
					if(JsonSub.getString("relation")==null||"null".equals(JsonSub.getString("relation"))){
						mInfo.mstrRelation = "";
					}else{
						mInfo.mstrRelation = JsonSub.getString("relation");
					}				
				}				
				if(JsonSub.has("changepasswd")){
					if(JsonSub.getString("changepasswd")==null||"null".equals(JsonSub.getString("changepasswd"))){
						mInfo.mstrChangepasswd = "";
					}else{
						mInfo.mstrChangepasswd = JsonSub.getString("changepasswd");
					}				
				}	
				if(JsonSub.has("classid")){
					if(JsonSub.getString("classid")==null){
						mInfo.mstrClassid = "";
					}else{
						mInfo.mstrClassid = JsonSub.getString("classid");
					}				
				}
				if(JsonSub.has("babyheadfile")){
					if(JsonSub.getString("babyheadfile")==null||"null".equals(JsonSub.getString("babyheadfile"))){
						mInfo.mstrBabyHeadfile = "";
					}else{
						mInfo.mstrBabyHeadfile = JsonSub.getString("babyheadfile");
					}				
				}
				if(JsonSub.has("babyid")){
					// babyid alone also treats zero-length text as empty. For example,
					// {"babyid":""} sets mstrBabyid to "", while a reply without babyid keeps the
					// default "0" or the previous value.
					if(JsonSub.getString("babyid")==null||JsonSub.getString("babyid").length()<=0||JsonSub.getString("babyid").equals("null")){
						mInfo.mstrBabyid = "";
					}else{
						mInfo.mstrBabyid = JsonSub.getString("babyid");
					}				
				}
				// When schoolid is present, its text replaces the "0" default as is, including ""
				// or "null".
				if(JsonSub.has("schoolid")){
					if(JsonSub.getString("schoolid")==null){
						mInfo.mstrSchoolid = "";
					}else{
						mInfo.mstrSchoolid = JsonSub.getString("schoolid");
					}				
				}
				if(JsonSub.has("classname")){
					if(JsonSub.getString("classname")==null){
						mInfo.classname = "";
					}else{
						mInfo.classname = JsonSub.getString("classname");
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
