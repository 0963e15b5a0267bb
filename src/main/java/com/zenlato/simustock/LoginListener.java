/*
 * Handles a completed Tencent login. The returned JSON is turned into a Tencent object by
 * ThirdPartyLogin and stored on the activity, and only then is shareTencentWeibo called, so
 * sharing sees the new login.
 */
package com.zenlato.simustock;

import com.zenlato.simustock.search.ThirdPartyLogin;
import com.tencent.common.BaseLoginUiListener;

import org.json.JSONObject;

final class LoginListener extends BaseLoginUiListener
{
    final StockPageActivity activity;

    LoginListener(StockPageActivity stockpageactivity)
    {
        activity = stockpageactivity;
    }

    @Override
    protected final void doComplete(JSONObject jsonobject)
    {
        StockPageActivity stockpageactivity = activity;
        String s = (new StringBuilder("login listener = >")).append(jsonobject).toString();
        activity.tencent = ThirdPartyLogin.tencentFromJson(jsonobject, activity.context);
        activity.shareTencentWeibo();
    }
}
