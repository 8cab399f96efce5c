// Stand-in for the WeChat share SDK's result handler (no SDK here: nothing is shared).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler
{
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
