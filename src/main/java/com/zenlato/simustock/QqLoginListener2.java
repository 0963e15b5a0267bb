/*
 * After a completed QQ login on the register screen, builds the activity's Tencent instance from
 * the response JSON and then loads the QQ user's profile.
 */
package com.zenlato.simustock;

import com.tencent.common.BaseLoginUiListener;

import com.zenlato.simustock.search.ThirdPartyLogin;

import org.json.JSONObject;

final class QqLoginListener2 extends BaseLoginUiListener {
    final RegisterActivity activity;

    QqLoginListener2(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void doComplete(final JSONObject jsonResponse) {
        this.activity.context.getClass().getName();
        jsonResponse.toString();
        // The instance is stored first, so the user-info step that follows runs only after the
        // session exists.
        activity.tencent = ThirdPartyLogin.tencentFromJson(jsonResponse, this.activity.context);
        this.activity.loadQqUserInfo();
    }
}
