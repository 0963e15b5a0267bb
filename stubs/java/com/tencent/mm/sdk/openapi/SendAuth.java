// Stands in for the old WeChat SDK's SendAuth: the sign-in request.
package com.tencent.mm.sdk.openapi;

public class SendAuth {

	public static class Req {
		public String scope;
		public String state;
	}
}
