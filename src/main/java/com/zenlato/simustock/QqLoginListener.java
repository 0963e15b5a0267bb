/*
 * First step of QQ login. It turns the login response into the activity's tencent object and then
 * starts the user-info request.
 */
package com.zenlato.simustock;

import com.zenlato.simustock.search.ThirdPartyLogin;

import com.tencent.common.BaseLoginUiListener;

import org.json.JSONObject;

// Referenced classes of package com.zenlato.simustock:
//            LoginActivity

final class QqLoginListener extends BaseLoginUiListener
{

    final LoginActivity activity;

    QqLoginListener(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    protected final void doComplete(JSONObject jsonobject)
    {
        activity.context.getClass().getName();
        jsonobject.toString();
        // activity.tencent must be set before loadQqUserInfo, because QqUserInfoListener reads the
        // access token, expiry and openid from it.
        activity.tencent = ThirdPartyLogin.tencentFromJson(jsonobject, activity.context);
        activity.loadQqUserInfo();
    }
}
