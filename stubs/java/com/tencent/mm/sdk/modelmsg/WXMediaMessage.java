// Stand-in for the WeChat share SDK's message (no SDK here: nothing is shared).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage
{
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public Bitmap thumb;

	public WXMediaMessage(WXWebpageObject mediaObject)
	{
		this.mediaObject = mediaObject;
	}

	/**
	 * Keeps the bitmap as is; the WeChat SDK compresses it into thumbData bytes.
	 */
	public void setThumbImage(Bitmap bitmap)
	{
		thumb = bitmap;
	}
}
