// Stands in for the WeChat OpenSDK's SendMessageToWX: the request that shares a message.
package com.tencent.mm.opensdk.modelmsg;

public class SendMessageToWX {
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
