/*
 * Shares a web page link to WeChat Moments or to a single chat through the WeChat SDK. Each share
 * method checks its strings, then lets CheckWXVersion confirm that WeChat is installed and new
 * enough. It then wraps the URL in a media message with a thumbnail and sends it, returning true
 * only once the request is sent. Problems are shown to the user as toasts.
 */
package com.ixnonix.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.ixnonix.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;

import org.json.JSONObject;

public class SharedUtil {

	static public String APP_KEY_WX = "YOUR_WX_APP_ID";

	/**
	 * Checks run in order: a null URL finishes the calling activity and returns false, and empty
	 * content or an empty URL shows a toast. The parent must implement IWXAPIEventHandler, because
	 * it is cast to one when its intent is passed to the API. For Moments, the content string
	 * becomes the message title.
	 */
	static public boolean SharePengYouQuan(String strUrl, String strTitle, String strcontent, String strpicurl, Activity parent) {
    	boolean bRet = false;
    	    	
    	if (strUrl == null) {
    		parent.finish();
    	} else if (strcontent.length() == 0) {
    		Toast.makeText(parent, "微信朋友圈分享内容为空", Toast.LENGTH_SHORT).show();
    	} else if (strUrl.length() == 0) {
    		Toast.makeText(parent, "微信朋友圈分享链接为空", Toast.LENGTH_SHORT).show();
    	} else {
    		
	    	IWXAPI WeixApi = WXAPIFactory.createWXAPI(parent, APP_KEY_WX, true);
	    	if (CheckWXVersion(WeixApi, parent)) {
		    	WeixApi.registerApp(APP_KEY_WX);
				WeixApi.handleIntent(parent.getIntent(), (IWXAPIEventHandler) parent);
				
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = strUrl;
				
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = strcontent;
				
				// An empty picture URL uses the launcher icon. Otherwise the bitmap is fetched
				// from the URL, and if that throws IOException the message goes out with no
				// thumbnail.
				if("".equals(strpicurl)){
					Bitmap thumb = BitmapFactory.decodeResource(parent.getResources(), R.drawable.ic_launcher);
					msg.setThumbImage(thumb);
				}else{
					try {
						msg.setThumbImage(Utils.getBitmap(strpicurl));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the transaction id that tags this
				// request.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				
				WeixApi.sendReq(req);
				bRet = true;
	    	}
    	}
		return bRet;
	}

    /**
     * Follows the Moments flow but targets a chat. There is no null URL check and no intent
     * handling, and the title and content fill the title and description separately.
     */
    static public boolean SharePengYou(String strUrl, String strTitle, String strcontent, String strpicurl, Activity parent) {
    	boolean bRet = false;
    	    	
    	if (strcontent.length() == 0) {
    		Toast.makeText(parent, "微信朋友分享内容为空", Toast.LENGTH_SHORT).show();
    	} else if (strUrl.length() == 0) {
    		Toast.makeText(parent, "微信朋友圈分享链接为空", Toast.LENGTH_SHORT).show();
    	} else {
    		
	    	IWXAPI WeixApi = WXAPIFactory.createWXAPI(parent, APP_KEY_WX, true);
	    	if (CheckWXVersion(WeixApi, parent)) {
		    	WeixApi.registerApp(APP_KEY_WX);
				
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = strUrl;
				
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = strTitle;
				msg.description = strcontent;
				
				if("".equals(strpicurl)){
					Bitmap thumb = BitmapFactory.decodeResource(parent.getResources(), R.drawable.ic_launcher);
					msg.setThumbImage(thumb);
				}else{
					try {
						msg.setThumbImage(Utils.getBitmap(strpicurl));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				
				WeixApi.sendReq(req);
				bRet = true;
	    	}
    	}
		return bRet;
	}

	static boolean CheckWXVersion(IWXAPI WeixApi, Activity parent) {
		boolean bRet = false;
		// A result of 0 is treated as WeChat not installed. Any other value below the threshold is
		// treated as too old. Each case shows its own toast and returns false.
		int wxSdkVersion = WeixApi.getWXAppSupportAPI(); 
		if (wxSdkVersion >= 0x21020001) { // 支持朋友圈分享的最低版本
			bRet = true;
		} else if (wxSdkVersion == 0) { 
			Toast.makeText(parent, "没有安装微信，请先安装微信继续分享", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(parent, "微信版本不支持分享", Toast.LENGTH_SHORT).show();
		}
		
		return bRet;
	}

	Activity	mParent; 
    String		mstrUrlSrc;
    String		mstrContent;

    Tencent		mTencent;

    /**
     * Treats a null or empty JSON response as a failed login and shows a toast on mParent. A
     * non-empty response shows a success toast and passes the JSON to doComplete, which subclasses
     * can override. onError and onCancel do nothing.
     */
    private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (response == null) {
				Toast.makeText(mParent, "返回为空, 登录失败", Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonResponse = (JSONObject) response;
				if (jsonResponse != null && jsonResponse.length() == 0) {
					Toast.makeText(mParent, "返回为空, 登录失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mParent, "分享成功", Toast.LENGTH_SHORT).show();
					doComplete((JSONObject) response);
				}
			}
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}

}
