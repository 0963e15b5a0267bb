// Stands in for the old WeChat SDK's IWXAPI: WeChat is not there, so registering and sending fail.
package com.tencent.mm.sdk.openapi;

public class IWXAPI {

	public boolean registerApp(String appId) {
		return false;
	}

	public boolean sendReq(SendAuth.Req req) {
		return false;
	}
}
