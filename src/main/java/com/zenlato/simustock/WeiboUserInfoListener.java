/*
 * Handles the Sina Weibo user-info response during login. It saves the profile, then reports the
 * third-party login using the stored Weibo token. Every failure path removes the progress dialog
 * with id 8004.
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

// Referenced classes of package com.zenlato.simustock:
//            LoginActivity

final class WeiboUserInfoListener
    implements RequestListener
{

    final LoginActivity activity;

    WeiboUserInfoListener(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    public final void onComplete(String s)
    {
        // An empty response skips straight to removing the dialog.
        if(!TextUtils.isEmpty(s))
        {
            try
            {
                JSONObject jsonobject = new JSONObject(s);
                // saveUserInfo returns a string that is passed on as the last argument of the
                // login report.
                String s1 = ThirdPartyLogin.saveUserInfo(activity.context, jsonobject, ThirdPartyLogin.TYPE_SINA);
                // The token was saved by SinaAuthListener before user info was requested, so it
                // must be readable at this point.
                Oauth2AccessToken oauth2accesstoken = SocialAuthStore.readWeiboToken(activity);
                String s2 = oauth2accesstoken.getToken();
                long l = oauth2accesstoken.getExpiresTime();
                String s3 = oauth2accesstoken.getUid();
                ThirdPartyLogin.reportThirdPartyLogin(activity.context, activity.context, s3, s2, l, ThirdPartyLogin.PLATFORM_SINA, s1);
                // Success returns without removing dialog 8004, which stays up while the login
                // report runs.
                return;
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        // Reached on an empty response or a JSONException.
        activity.removeDialog(8004);
    }

    /**
     * Error path: a short toast, a log entry with the exception message, and removal of the
     * progress dialog.
     */
    public final void onWeiboException(WeiboException weiboexception)
    {
        ToastUtil.showShort(activity.context, "\u65B0\u6D6A\u5FAE\u535A\u767B\u5F55\u5F02\u5E38\u9000\u51FA");
        Log.e("\u65B0\u6D6A\u5FAE\u535A\u7528\u6237\u4FE1\u606F\u83B7\u53D6\u5931\u8D25", weiboexception.getMessage());
        activity.removeDialog(8004);
    }
}
