// Stand-in for the WeChat share SDK's API (no SDK here: nothing is shared).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI
{
	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);

	/** The API level of the installed WeChat; 0 when it is not installed. */
	int getWXAppSupportAPI();
}
