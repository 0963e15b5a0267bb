/*
 * Receives the Sina Weibo authorization result. A valid token is saved and handed to the login
 * activity, while a cancel or an exception only shows a toast.
 */
package com.zenlato.simustock;

import android.os.Bundle;

import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.util.ToastUtil;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

// Referenced classes of package com.zenlato.simustock:
//            LoginActivity

final class SinaAuthListener
    implements WeiboAuthListener
{

    final LoginActivity activity;

    SinaAuthListener(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    /**
     * Package-visible constructor; the byte argument is ignored and only selects this overload.
     */
    SinaAuthListener(LoginActivity loginactivity, byte byte0)
    {
        this(loginactivity);
    }

    /**
     * Cancelling shows a toast and leaves any stored token as it is.
     */
    public final void onCancel()
    {
        ToastUtil.showShort(activity.context, "\u65B0\u6D6A\u5FAE\u535A\u6388\u6743\u53D6\u6D88");
    }

    public final void onComplete(Bundle bundle)
    {
        Oauth2AccessToken oauth2accesstoken = Oauth2AccessToken.parseAccessToken(bundle);
        // A token that is null or whose session is not valid is dropped without any message.
        if(oauth2accesstoken != null && oauth2accesstoken.isSessionValid())
        {
            SocialAuthStore.saveWeiboToken(activity.getApplicationContext(), oauth2accesstoken);
            // The token is saved before requestWeiboUserInfo runs, because WeiboUserInfoListener later
            // reads it back from storage.
            LoginActivity.requestWeiboUserInfo(activity, oauth2accesstoken);
        }
    }

    public final void onWeiboException(WeiboException weiboexception)
    {
        weiboexception.printStackTrace();
        ToastUtil.showShort(activity.context, "\u65B0\u6D6A\u5FAE\u535A\u6388\u6743\u5931\u8D25");
    }
}
