/*
 * Receives the outcome of Sina Weibo authorization for SellActivity. Cancel and failure show a
 * toast and return to the caller, while success stores the token, starts the post and sends two
 * follow requests.
 */
package com.zenlato.simustock;

import android.os.Bundle;

import com.zenlato.simustock.search.WeiboFollowHelper;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;

final class SsoAuthListener implements WeiboAuthListener {
	final SellActivity activity;

	SsoAuthListener(SellActivity sellActivity) {
		this.activity = sellActivity;
	}

	@Override
	public final void onCancel() {
		ToastUtil.showShort(this.activity.context, "取消新浪微博授权");
		this.activity.returnToCaller();
	}

	@Override
	public final void onComplete(Bundle bundle) {
		this.activity.sinaAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
		// Only a token with a valid session is saved and used; an invalid one returns to the
		// caller without any message.
		if (this.activity.sinaAccessToken.isSessionValid()) {
			SocialAuthStore.saveWeiboToken(this.activity, this.activity.sinaAccessToken);
			this.activity.postSinaWeibo();
			// The follow requests for two fixed account ids are issued after the post is started,
			// and their outcome is not checked here.
			WeiboFollowHelper.followWeiboUser(this.activity.sinaAccessToken, 2680053491L, "示例交易账号");
			WeiboFollowHelper.followWeiboUser(this.activity.sinaAccessToken, 2657811991L, "示例官方账号");
			return;
		}
		this.activity.returnToCaller();
	}

	@Override
	public final void onWeiboException(WeiboException weiboException) {
		weiboException.printStackTrace();
		ToastUtil.showLong(this.activity.context, new StringBuilder("新浪微博授权失败：").append(ErrorInfo.parse(weiboException.getMessage()).error).toString());
		this.activity.returnToCaller();
	}
}
