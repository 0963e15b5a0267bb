/*
 * Receives the QQ user profile on the register screen. On ret 0 it saves the profile, reads the
 * token, expiry and open id from the activity's Tencent session, and reports the third-party
 * login. Otherwise, and on error or cancel, it discards dialog 8004, with a toast for error and
 * cancel.
 */
package com.zenlato.simustock;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import com.zenlato.simustock.search.ThirdPartyLogin;
import com.zenlato.util.ToastUtil;

final class QqUserInfoListener2 implements IUiListener {
    final RegisterActivity activity;

    QqUserInfoListener2(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(final Object response) {
        String message = "获取QQ用户信息成功," + response;
        final JSONObject json = (JSONObject) response;
        final int ret = json.optInt("ret");
        // Success leaves dialog 8004 in place; only the failure paths remove it here.
        if (ret == 0) {
            final String userJson = ThirdPartyLogin.saveUserInfo(this.activity.context, json, ThirdPartyLogin.TYPE_QQ);
            final String token = activity.tencent.getAccessToken();
            final long expires = activity.tencent.getExpiresIn();
            final String openId = activity.tencent.getOpenId();
            // The activity's context is passed twice, filling both context parameters of
            // reportThirdPartyLogin.
            ThirdPartyLogin.reportThirdPartyLogin(this.activity.context, this.activity.context, openId, token, expires,
                    ThirdPartyLogin.PLATFORM_QQ, userJson);
        } else {
            this.activity.removeDialog(8004);
        }
    }

    @Override
    public final void onError(final UiError uiError) {
        ToastUtil.showShort(activity.context, "QQ登录异常退出");
        this.activity.removeDialog(8004);
    }

    @Override
    public final void onCancel() {
        ToastUtil.showShort(activity.context, "取消QQ登录");
        this.activity.removeDialog(8004);
    }
}
