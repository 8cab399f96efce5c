// Stand-in for the WeChat share SDK's request base (no SDK here: nothing is shared).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq
{
	public String transaction;
}
