/*
 * Follows an official Weibo account for the signed-in Weibo user (friendships/create); the answer
 * is not used.
 */
package com.zenlato.simustock.search;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public final class WeiboFollowHelper {

	public static void followWeiboUser(Oauth2AccessToken token, long uid, String screenName) {
		WeiboParameters params = new WeiboParameters();
		params.put("uid", String.valueOf(uid));
		params.put("screen_name", screenName);
		ThirdPartyLogin.requestWeiboApi("https://api.weibo.com/2/friendships/create.json", params, "POST", new RequestListener() {
			public void onComplete(String response) {
			}

			public void onWeiboException(WeiboException e) {
			}
		}, token);
	}
}
