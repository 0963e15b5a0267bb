// Stands in for the Sina Weibo SDK's WeiboAuth and its AuthInfo: the app's key, redirect URL and
// scopes, which no stand-in reads.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public static class AuthInfo {

		public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		}
	}
}
