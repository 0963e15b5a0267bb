// Stands in for the WeChat OpenSDK's IWXAPI: WeChat is not installed, so nothing can be sent.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class IWXAPI {

	public boolean isWXAppInstalled() {
		return false;
	}

	public boolean sendReq(SendMessageToWX.Req request) {
		return false;
	}
}
