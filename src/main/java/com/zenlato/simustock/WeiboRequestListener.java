/*
 * Handles Sina Weibo API replies for the trading center. A successful reply is recognised by its
 * leading JSON key: a single status counts as a successful post and moves on to sharing, while any
 * other reply returns to the home tab. Errors whose code starts with 213 trigger re-authorisation;
 * other errors are shown as a toast.
 */
package com.zenlato.simustock;

import android.text.TextUtils;

import com.zenlato.util.ToastUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.Status;
import com.sina.weibo.sdk.openapi.models.StatusList;

final class WeiboRequestListener implements RequestListener {
    final PersonalTradingCenterActivity activity;

    WeiboRequestListener(final PersonalTradingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(final String response) {
        // A null or empty response does nothing at all, not even a return to the home tab.
        if (!TextUtils.isEmpty(response)) {
            response.toString();
            if (response.startsWith("{\"statuses\"")) {
                StatusList statuses = StatusList.parse(response);
            } else if (response.startsWith("{\"created_at\"")) {
                Status status = Status.parse(response);
                ToastUtil.showShort(this.activity.context, "新浪微博同步成功");
                this.activity.shareWeibo();
                // The early return skips showHomeTab, so after a posted status the flow continues
                // in shareWeibo instead.
                return;
            }

            this.activity.showHomeTab();
        }
    }

    @Override
    public final void onWeiboException(final WeiboException e) {
        e.printStackTrace();
        ErrorInfo info = ErrorInfo.parse(e.getMessage());
        // A null error_code falls through to the toast-and-home path.
        if (info.error_code != null && info.error_code.startsWith("213")) {
            activity.authorizeSina();
            return;
        }
        String error = info.error;
        ToastUtil.showLong(this.activity.context, error);
        this.activity.showHomeTab();
    }
}
