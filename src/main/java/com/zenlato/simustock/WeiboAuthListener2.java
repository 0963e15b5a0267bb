/*
 * Listener for the Sina Weibo SDK's authorization result. A valid token is saved with
 * SocialAuthStore and then used to load the user's profile. A cancel or an exception shows a short
 * toast.
 */
package com.zenlato.simustock;

import android.os.Bundle;

import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthListener2 implements WeiboAuthListener {
	final RegisterActivity activity;

	WeiboAuthListener2(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onCancel() {
		ToastUtil.showShort(activity.context, "新浪微博授权取消");
	}

	public final void onComplete(Bundle bundle) {
		Oauth2AccessToken oauth2AccessToken = Oauth2AccessToken.parseAccessToken(bundle);
		// A null or expired token is dropped without any toast.
		if ((oauth2AccessToken != null) && (oauth2AccessToken.isSessionValid())) {
			// Saved before the profile request because WeiboUserInfoListener2 reads the token back
			// from SocialAuthStore.
			SocialAuthStore.saveWeiboToken(activity.getApplicationContext(), oauth2AccessToken);
			RegisterActivity.loadWeiboUserInfo(activity, oauth2AccessToken);
		}
	}

	public final void onWeiboException(WeiboException weiboException) {
		weiboException.printStackTrace();
		ToastUtil.showShort(activity.context, "新浪微博授权失败");
	}
}
