/*
 * Handles the Sina Weibo API reply for SellActivity, telling a created status apart from a status
 * list by the JSON's leading key, and sends errors either to re-authorization or back to the
 * caller.
 */
package com.zenlato.simustock;

import android.text.TextUtils;

import com.zenlato.util.ToastUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.Status;
import com.sina.weibo.sdk.openapi.models.StatusList;

final class UpdateRequestListener implements RequestListener {
	final SellActivity activity;

	UpdateRequestListener(SellActivity sellActivity) {
		this.activity = sellActivity;
	}

	@Override
	public final void onComplete(String response) {
		// An empty or null response is ignored, leaving the activity where it is.
		if (!TextUtils.isEmpty(response)) {
			SellActivity sellActivity = this.activity;
			response.toString();
			// A list reply is parsed and then falls through to returnToCaller; only a single
			// created status counts as a successful sync and goes on to shareStock.
			if (response.startsWith("{\"statuses\"")) {
				StatusList.parse(response);
			} else if (response.startsWith("{\"created_at\"")) {
				Status.parse(response);
				ToastUtil.showShort(this.activity.context, "新浪微博同步成功");
				this.activity.shareStock();
				return;
			}
			this.activity.returnToCaller();
		}
	}

	@Override
	public final void onWeiboException(WeiboException weiboException) {
		weiboException.printStackTrace();
		ErrorInfo parse = ErrorInfo.parse(weiboException.getMessage());
		String errorCode = parse.error_code;
		// Error codes starting with "213" trigger authorizeSinaWeibo instead of a toast; a missing
		// code is handled like any other error.
		if (errorCode == null || !errorCode.startsWith("213")) {
			String error = parse.error;
			ToastUtil.showLong(this.activity.context, error);
			this.activity.returnToCaller();
			return;
		}
		this.activity.authorizeSinaWeibo();
	}
}
