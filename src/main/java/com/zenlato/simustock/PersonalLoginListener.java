/*
 * On a completed Tencent login, rebuilds the shared static Tencent instance from the JSON response
 * and then asks the trading center to post its pending content.
 */
package com.zenlato.simustock;

import com.tencent.common.BaseLoginUiListener;

import com.zenlato.simustock.search.ThirdPartyLogin;

import org.json.JSONObject;

final class PersonalLoginListener extends BaseLoginUiListener {
    final PersonalTradingCenterActivity activity;

    PersonalLoginListener(final PersonalTradingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void doComplete(final JSONObject arg0) {
        String message = "login listener = >" + arg0;
        // The static field is assigned before postToTencent is called, so anything reading
        // PersonalTradingCenterActivity.tencent from there sees the new session.
        PersonalTradingCenterActivity.tencent = ThirdPartyLogin.tencentFromJson(arg0, this.activity.context);
        this.activity.postToTencent();
    }
}
