/*
 * Handles responses to Weibo Open API requests made from the buy screen. A single-status response
 * counts as a successful share, which is reported. Any other non-empty response, including a
 * status list, opens the personal center. An empty or null response does nothing.
 */
package com.zenlato.simustock;

import android.text.TextUtils;

import com.zenlato.util.ToastUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.Status;
import com.sina.weibo.sdk.openapi.models.StatusList;

final class BuyWeiboRequestListener implements RequestListener {

    final BuyActivity activity;

    BuyWeiboRequestListener(BuyActivity activity) {
        this.activity = activity;
    }

    /**
     * 微博 OPEN API 回调接口。
     */
    @Override
    public void onComplete(String response) {
        //This is the listener for sharing weibo
        if (!TextUtils.isEmpty(response)) {
            response.toString();
            // Responses are told apart only by their leading JSON key.
            if (response.startsWith("{\"statuses\"")) {
                StatusList statusList = StatusList.parse(response);
            } else if (response.startsWith("{\"created_at\"")) {
                Status status = Status.parse(response);
                ToastUtil.showShort(activity.context, "新浪微博同步成功");
                activity.reportShare();
                return;
            }

            activity.openPersonalCenter();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        ErrorInfo errorInfo = ErrorInfo.parse(e.getMessage());
        String loginExpireCode = errorInfo.error_code;
        // Error codes starting with 213 trigger a new authorization instead of an error toast; a
        // null code takes the toast path.
        if (loginExpireCode != null && loginExpireCode.startsWith("213")) {
            activity.authorizeSinaWeibo();
        } else {
            String errorMsg = errorInfo.error;
            ToastUtil.showLong(activity.context, errorMsg);
            activity.openPersonalCenter();
        }
    }
}
