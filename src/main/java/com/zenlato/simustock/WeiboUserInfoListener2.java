/*
 * Handles the Weibo user profile response. It saves the parsed profile through ThirdPartyLogin,
 * reads the stored token back, and reports the login with uid, token, expiry and profile. Dialog
 * 8004 is removed when the response is empty, fails to parse, or the request fails.
 */
package com.zenlato.simustock;

import android.text.TextUtils;
import android.util.Log;

import com.zenlato.simustock.search.ThirdPartyLogin;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboUserInfoListener2 implements RequestListener {
	final RegisterActivity activity;

	WeiboUserInfoListener2(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onComplete(String paramAnonymousString) {
		// An empty or null response skips straight to removing the dialog.
		if (!TextUtils.isEmpty(paramAnonymousString)) {
			JSONObject localJSONObject = null;
			try {
				localJSONObject = new JSONObject(paramAnonymousString);
				String userInfoString = ThirdPartyLogin.saveUserInfo(activity.context, localJSONObject, ThirdPartyLogin.TYPE_SINA);
				// Reads the token that WeiboAuthListener2 stored before this request was made.
				Oauth2AccessToken localOauth2AccessToken2 = SocialAuthStore.readWeiboToken(activity);
				String token = localOauth2AccessToken2.getToken();
				long expiresTime = localOauth2AccessToken2.getExpiresTime();
				String uid = localOauth2AccessToken2.getUid();
				ThirdPartyLogin.reportThirdPartyLogin(activity.context, activity.context, uid, token, expiresTime, ThirdPartyLogin.PLATFORM_SINA, userInfoString);
				// the dialog stays open while the login report is in progress
				return;
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		}
		// Reached only on an empty response or a JSONException.
		activity.removeDialog(8004);
	}

	/**
	 * Shows a toast, logs the SDK message and closes dialog 8004.
	 */
	public final void onWeiboException(WeiboException localWeiboException) {
		ToastUtil.showShort(activity.context, "新浪微博登录异常退出");
		Log.e("新浪微博用户信息获取失败", localWeiboException.getMessage());
		activity.removeDialog(8004);
	}
}
