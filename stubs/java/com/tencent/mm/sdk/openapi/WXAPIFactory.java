// Stand-in for the WeChat share SDK's factory: no WeChat is reachable here, so the API it makes
// says WeChat is not installed (level 0), takes no app key and sends nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory
{
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature)
	{
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id)
			{
				return false;
			}

			// Never calls the handler; the WeChat SDK passes WeChat's reply to onReq or onResp.
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
			{
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req)
			{
				return false;
			}

			@Override
			public int getWXAppSupportAPI()
			{
				return 0;
			}
		};
	}
}
