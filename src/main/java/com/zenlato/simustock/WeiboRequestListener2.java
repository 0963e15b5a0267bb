/*
 * Receives results of a Sina Weibo request. A non-empty response is identified by its opening JSON
 * key, and a single posted status counts as success, showing a toast and reporting the share
 * through ShareRequests. Failures are parsed into an ErrorInfo and either start a fresh
 * authorization or show the error text.
 */
package com.zenlato.simustock;

import android.text.TextUtils;

import com.zenlato.simustock.search.ShareRequests;
import com.zenlato.util.ToastUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.Status;
import com.sina.weibo.sdk.openapi.models.StatusList;

final class WeiboRequestListener2 implements RequestListener{
	final StockPageActivity activity;
	WeiboRequestListener2 (StockPageActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onComplete(String response) {
		// An empty or null response is ignored, with no toast.
		if (!TextUtils.isEmpty(response)) {
			response.toString();
			// A response opening with a statuses key is a list of statuses; one opening with
			// created_at is a single status.
			if (response.startsWith("{\"statuses\"")) {
				StatusList.parse(response);
			} else if (response.startsWith("{\"created_at\"")) {
				Status.parse(response);
				ToastUtil.showShort(activity.context,"新浪微博同步成功");
				ShareRequests.sendShareExchange(activity,activity);
			}
		}
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		e.printStackTrace();
		// error_code may be null, which leads to the toast branch below.
		ErrorInfo info = ErrorInfo.parse(e.getMessage());
		// error codes starting with 213 require a new authorization
		if (info.error_code!=null && info.error_code.startsWith("213")){
			activity.authorizeSinaWeibo();
		}else{
			ToastUtil.showLong(activity.context,info.error);
		}
	}
	
}
