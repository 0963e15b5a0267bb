/*
 * Receives the result of a Sina Weibo sign-in started from the stock page. Cancel and error each
 * end in a toast. A completed sign-in parses the token from the bundle. Only if the session is
 * valid does it save the token, pass it to WeiboFollowHelper.followWeiboUser for two fixed account
 * ids, and call shareSinaWeibo.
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

final class WeiboAuthCallback
    implements WeiboAuthListener
{
    final StockPageActivity activity;

    WeiboAuthCallback(StockPageActivity stockpageactivity)
    {
        activity = stockpageactivity;
    }

    @Override
    public final void onCancel()
    {
        ToastUtil.showShort(activity.context, "\u53D6\u6D88\u65B0\u6D6A\u5FAE\u535A\u6388\u6743");
    }

    @Override
    public final void onComplete(Bundle bundle)
    {
        activity.sinaToken = Oauth2AccessToken.parseAccessToken(bundle);
        if(activity.sinaToken.isSessionValid())
        {
            // Saving comes first, so the token is stored before the follow calls and the share
            // run.
            SocialAuthStore.saveWeiboToken(activity, activity.sinaToken);
            WeiboFollowHelper.followWeiboUser(activity.sinaToken, 1000000001L, "ExampleApp Sim");
            WeiboFollowHelper.followWeiboUser(activity.sinaToken, 1000000002L, "ExampleApp");
            activity.shareSinaWeibo();
        }
    }

    @Override
    public final void onWeiboException(WeiboException weiboexception)
    {
        weiboexception.printStackTrace();
        String s = ErrorInfo.parse(weiboexception.getMessage()).error;
        ToastUtil.showLong(activity.context, (new StringBuilder("\u65B0\u6D6A\u5FAE\u535A\u6388\u6743\u5931\u8D25\uFF1A")).append(s).toString());
    }
}
