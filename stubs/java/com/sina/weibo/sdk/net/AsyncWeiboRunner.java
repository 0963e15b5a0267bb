// Stands in for the Sina Weibo SDK's AsyncWeiboRunner: the service is not there, so a request
// answers onWeiboException with an error body, as the service's own errors come.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

	public static void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		listener.onWeiboException(new WeiboException("{\"error\":\"新浪微博服务不可用\"}"));
	}
}
