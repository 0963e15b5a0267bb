/*
 * Permission value and share-reward requests.
 */
package com.zenlato.simustock.search;

import android.content.Context;

import com.zenlato.callback.ResponseListener;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.protocol.UrlBuilder;

public final class ShareRequests {

	// gm/user_perm_value?perm_type= ("grp" or "stock"), answered as requestId
	public static void sendPermissionType(Context context, ResponseListener listener, String permType, int requestId) {
		String url = UrlBuilder.getServerUrl(context) + ApiPaths.userPermValuePath + "perm_type=" + permType;
		new HttpTask(listener, requestId).execute(url, context.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	}

	// gm/finish_oper?oper=shareEx after a weibo share, answered as 400 (a toast of the reward)
	public static void sendShareExchange(Context context, ResponseListener listener) {
		String url = UrlBuilder.getServerUrl(context) + ApiPaths.finishOperPath + "oper=shareEx";
		new HttpTask(listener, 400).execute(url, context.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	}
}
