/*
 * Handles an error result from an interface call by dropping the user's login state and sending
 * them back to the login screen. Both overloads store the given context in the shared static
 * mContext and set StaticData.AUTO_LOGIN to 1 before deciding anything. The int form acts only on
 * code 1006, and the string form acts on substrings found in the error text. On a match they stop
 * MyKidService and open UserLoginActivity.
 */
package com.ixnonix.utils;

import android.content.Context;
import android.content.Intent;

import com.ixnonix.actvity.UserLoginActivity;
import com.lanratra.android.family.service.MyKidService;

public class ConfigControl {
	private static Context mContext;
	public static int TOKEN_ERRCODE=1006; //如果当前的token过期或者变更，将该值设为现在的值
	
	/**
	 * 访问接口之后的面板控制，返回结果出错时的处理
	 * @param context
	 * @param code
	 */	
	public static void setConfigControl(Context context, int code){
		mContext = context;
		// AUTO_LOGIN becomes 1 on every call, even when the code matches no case.
		StaticData.AUTO_LOGIN = 1;
		
		if(code == 1006){ // token已失效或重复登录
			StaticData.TOKEN_FLAG = false;
		
			// The service is stopped before the login screen opens, so it is not left running once
			// the token flag is cleared.
			mContext.stopService(new Intent("com.lanratra.android.family.action.message", null, context, MyKidService.class));		
			
			Intent intent = new Intent(mContext, UserLoginActivity.class);
			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
			// that is not an Activity, which the caller may pass here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("error", 0);
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * 控制面板控制的另一种形式.把所有的ERRCODE都转换成String形式
	 * @param context
	 * @param error
	 */
	public static void setConfigControl(Context context, String error){
		mContext = context;
		StaticData.AUTO_LOGIN = 1;
		// Each test uses contains, so text that includes any one of the three substrings is enough
		// to clear TOKEN_FLAG and open the login screen, as code 1006 does.
		if(error.contains("\u9519\u8bef") || error.contains("\u8d85\u65f6") || error.contains("\u5931\u8d25")){
			StaticData.TOKEN_FLAG = false;
			mContext.stopService(new Intent("com.lanratra.android.family.action.message", null, context, MyKidService.class));
			Intent intent = new Intent(mContext, UserLoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("error", 0);
			mContext.startActivity(intent);
		}else if(error.contains("\u672a\u6fc0\u6d3b")){
			
			// This branch is reached only when none of the first three substrings match.
			// TOKEN_FLAG is left unchanged here, and the login screen is started through
			// Utils.startActivity rather than with the "error" extra.
			mContext.stopService(new Intent("com.lanratra.android.family.action.message", null, context, MyKidService.class));
			Utils.startActivity(mContext, UserLoginActivity.class);
		}
		
	}
}
