/*
 * QQ and Sina Weibo sign-in: the token and nickname kept from the SDK answers, the Weibo API
 * call, and the report of the sign-in to the server (login_partner, reply 440).
 */
package com.zenlato.simustock.search;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.tauth.Tencent;
import com.zenlato.callback.ResponseListener;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.simustock.stat.SocialAuthStore;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class ThirdPartyLogin {

	// partner names the server answers in user.partner
	public static String PLATFORM_QQ = "qq";
	public static String PLATFORM_SINA = "sina";
	// USER_INFORMATION.login_source values, as UserInfoActivity reads them
	public static int TYPE_QQ = 1;
	public static int TYPE_SINA = 2;

	// Keeps the token of a QQ login answer and returns a Tencent instance holding it.
	public static Tencent tencentFromJson(JSONObject json, Context context) {
		SocialAuthStore.saveTencentToken(context, json.optString("openid"), json.optString("access_token"), json.optString("expires_in"));
		return SocialAuthStore.createTencentInstance(context);
	}

	// Keeps the nickname of a QQ user-info or Weibo users/show answer and returns it.
	public static String saveUserInfo(Context context, JSONObject json, int type) {
		String nickName = json.optString(type == TYPE_QQ ? "nickname" : "screen_name");
		context.getSharedPreferences("USER_INFORMATION", 0).edit().putString(type == TYPE_QQ ? "qq_nickname" : "sina_nickname", nickName).commit();
		return nickName;
	}

	public static void requestWeiboApi(String url, WeiboParameters params, String httpMethod, RequestListener listener, Oauth2AccessToken token) {
		params.put("access_token", token.getToken());
		AsyncWeiboRunner.requestAsync(url, params, httpMethod, listener);
	}

	// login_partner?, sent without a cookie like the password login
	public static void reportThirdPartyLogin(Context context, ResponseListener listener, String openId, String token, long expires, String partner, String nickName) {
		String url = UrlBuilder.getServerUrl(context) + ApiPaths.loginPartnerPath + "openid=" + URLEncoder.encode(openId)
				+ "&token=" + URLEncoder.encode(token) + "&expires=" + expires + "&partner=" + partner + "&nickname=" + URLEncoder.encode(nickName);
		new HttpTask(listener, 440).execute(url);
	}
}
