// Stands in for the Sina Weibo SDK's StatusesAPI: posting is not there, so update answers
// onWeiboException with an error body, as the service's own errors come.
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		listener.onWeiboException(new WeiboException("{\"error\":\"新浪微博服务不可用\"}"));
	}
}
