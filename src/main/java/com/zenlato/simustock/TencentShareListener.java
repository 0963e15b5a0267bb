/*
 * Handles the result of sharing to Tencent from the trading center. A reply with ret 0, errcode 0
 * and msg "ok" continues to shareWeibo. Any other reply re-authorises through the shared static
 * Tencent instance, using the activity's QQ listener. Cancel and error show a toast and return to
 * the home tab.
 */
package com.zenlato.simustock;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import com.zenlato.util.ToastUtil;

final class TencentShareListener implements IUiListener {
    final PersonalTradingCenterActivity activity;

    private TencentShareListener(final PersonalTradingCenterActivity activity) {
        this.activity = activity;
    }

    // Package-visible entry point; the byte only selects this overload.
    TencentShareListener(final PersonalTradingCenterActivity activity, final byte unused) {
        this(activity);
    }

    @Override
    public final void onComplete(final Object response) {
        // The cast assumes the SDK delivers a JSONObject; any other type throws
        // ClassCastException.
        JSONObject obj = (JSONObject) response;
        obj.toString();
        // optInt yields 0 for a missing key, so absent ret and errcode pass those checks and the
        // msg comparison alone decides.
        int ret = obj.optInt("ret");
        int errcode = obj.optInt("errcode");
        String msg = obj.optString("msg");

        if (ret == 0 && errcode == 0 && "ok".equals(msg)) {
            this.activity.shareWeibo();
        } else {
            PersonalTradingCenterActivity.tencent.reAuth(this.activity.context, "all", activity.qqListener);
        }
    }

    @Override
    public final void onCancel() {
        ToastUtil.showShort(this.activity.context, "发送微博取消");
        this.activity.showHomeTab();
    }

    @Override
    public final void onError(final UiError e) {
        ToastUtil.showShort(this.activity.context, "发送微博失败：" + e.errorDetail);
        this.activity.showHomeTab();
    }
}
