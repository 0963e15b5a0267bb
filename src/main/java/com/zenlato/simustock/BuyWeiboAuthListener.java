/*
 * Receives the Sina Weibo authorization result for the buy screen. A valid token is persisted,
 * then the share is sent and two accounts are followed. An invalid token, an error or a cancel
 * each send the user to the personal center; the last two show a toast first.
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

final class BuyWeiboAuthListener implements WeiboAuthListener {

    final BuyActivity activity;

    BuyWeiboAuthListener(BuyActivity activity) {
        this.activity = activity;
    }

    /**
     * 微博认证授权回调。
     */
    @Override
    public void onComplete(Bundle values) {
        // The parsed token is kept on the activity even when it is not valid, replacing any
        // earlier one.
        activity.sinaToken = Oauth2AccessToken.parseAccessToken(values);
        if (activity.sinaToken.isSessionValid()) {
            // token将会话信息写入应用程序内部存储中
            SocialAuthStore.saveWeiboToken(activity,
                    activity.sinaToken);
            activity.shareToSinaWeibo();
            // 关注两个微博账号
            WeiboFollowHelper.followWeiboUser(activity.sinaToken,
                    2680053491L, "示例交易号");
            WeiboFollowHelper.followWeiboUser(activity.sinaToken,
                    2657811991L, "示例公司");
        } else {
            activity.openPersonalCenter();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        // The exception message is parsed to get the error text shown in the toast.
        ErrorInfo errorInfo = ErrorInfo.parse(e.getMessage());
        String errorMsg = errorInfo.error;
        ToastUtil.showLong(activity.context,
                "新浪微博授权失败：" + errorMsg);
        activity.openPersonalCenter();
    }

    @Override
    public void onCancel() {
        ToastUtil.showShort(activity.context, "取消新浪微博授权");
        activity.openPersonalCenter();
    }
}
