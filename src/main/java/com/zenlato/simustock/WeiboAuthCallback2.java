/*
 * Completes Sina Weibo authorisation for the trading center. A valid token is kept on the activity
 * and stored, the pending post is sent, and two fixed accounts are followed. An invalid token, a
 * cancel or an error sends the user back to the home tab, with a toast for cancel and errors.
 */
package com.zenlato.simustock;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;

import com.zenlato.simustock.search.WeiboFollowHelper;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.util.ToastUtil;

final class WeiboAuthCallback2 implements WeiboAuthListener {
    final PersonalTradingCenterActivity activity;

    WeiboAuthCallback2(final PersonalTradingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        ToastUtil.showShort(this.activity.context, "取消新浪微博授权");
        this.activity.showHomeTab();
    }

    @Override
    public final void onComplete(final Bundle values) {
        // The token is assigned to the activity field first; the session check, storage and follow
        // calls below all read it back from there.
        activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (activity.accessToken.isSessionValid()) {
            SocialAuthStore.saveWeiboToken(activity, activity.accessToken);
            activity.postWeibo();
            WeiboFollowHelper.followWeiboUser(activity.accessToken, 2680053491L, "示例模拟交易");
            WeiboFollowHelper.followWeiboUser(activity.accessToken, 2657811991L, "示例官方");
        } else {
            // An expired or empty token is neither saved nor used to post.
            this.activity.showHomeTab();
        }
    }

    @Override
    public final void onWeiboException(final WeiboException e) {
        e.printStackTrace();
        String error = ErrorInfo.parse(e.getMessage()).error;
        ToastUtil.showLong(this.activity.context, "新浪微博授权失败：" + error);
        this.activity.showHomeTab();
    }
}
