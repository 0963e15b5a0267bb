/*
 * Handles the QQ user-info response. A ret of 0 saves the profile and reports the third-party
 * login with the token data held in activity.tencent. Any other result, a cancel or an error
 * removes the progress dialog with id 8004.
 */
package com.zenlato.simustock;

import android.util.Log;

import com.zenlato.simustock.search.ThirdPartyLogin;
import com.zenlato.util.ToastUtil;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

// Referenced classes of package com.zenlato.simustock:
//            LoginActivity

final class QqUserInfoListener
    implements IUiListener
{

    final LoginActivity activity;

    QqUserInfoListener(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    /**
     * A user cancel shows a short toast and removes the progress dialog.
     */
    public final void onCancel()
    {
        ToastUtil.showShort(activity.context, "\u53D6\u6D88QQ\u767B\u5F55");
        activity.removeDialog(8004);
    }

    public final void onComplete(Object obj)
    {
        (new StringBuilder("\u83B7\u53D6QQ\u7528\u6237\u4FE1\u606F\u6210\u529F,")).append(obj).toString();
        JSONObject jsonobject = (JSONObject)obj;
        // optInt returns 0 when "ret" is missing, so a response without that field also counts as
        // success.
        if(jsonobject.optInt("ret") == 0)
        {
            String s = ThirdPartyLogin.saveUserInfo(activity.context, jsonobject, ThirdPartyLogin.TYPE_QQ);
            String s1 = activity.tencent.getAccessToken();
            long l = activity.tencent.getExpiresIn();
            String s2 = activity.tencent.getOpenId();
            // Success returns without removing dialog 8004, which stays up while the report runs.
            ThirdPartyLogin.reportThirdPartyLogin(activity.context, activity.context, s2, s1, l, ThirdPartyLogin.PLATFORM_QQ, s);
            return;
        } else
        {
            // A non-zero ret gives no toast and only removes the dialog.
            activity.removeDialog(8004);
            return;
        }
    }

    /**
     * An error shows a toast, logs errorDetail and removes the progress dialog.
     */
    public final void onError(UiError uierror)
    {
        ToastUtil.showShort(activity.context, "QQ\u767B\u5F55\u5F02\u5E38\u9000\u51FA");
        Log.e("QQ\u7528\u6237\u4FE1\u606F\u83B7\u53D6\u5931\u8D25", uierror.errorDetail);
        activity.removeDialog(8004);
    }
}
