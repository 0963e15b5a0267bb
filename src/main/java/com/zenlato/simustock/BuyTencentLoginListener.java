/*
 * Tencent login callback for the buy screen: on completion it builds a Tencent instance from the
 * returned JSON, stores it in activity.mTencent, then shares to Tencent Weibo.
 */
package com.zenlato.simustock;

import com.zenlato.simustock.search.ThirdPartyLogin;
import com.tencent.common.BaseLoginUiListener;

import org.json.JSONObject;

final class BuyTencentLoginListener extends BaseLoginUiListener {

    final BuyActivity activity;

    BuyTencentLoginListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doComplete(JSONObject jsonObject) {
        //init Openid and AccessToken
        String message = "login listener = >" + jsonObject;
        // Assigned before shareToTencentWeibo runs.
        activity.mTencent =
                ThirdPartyLogin.tencentFromJson(jsonObject, activity.context);
        activity.shareToTencentWeibo();
    }
}
