/*
 * Follow and unfollow requests for a user name, and the check of their tilde replies.
 */
package com.zenlato.simustock.search;

import android.app.Activity;
import android.content.Context;

import com.zenlato.callback.ResponseListener;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

public final class UserNameApi {

	// follow?uname=, answered to the listener as 411
	public static void sendUnameCheck(ResponseListener listener, Context context, String userName) {
		String url = UrlBuilder.getServerUrl(context) + ApiPaths.followPath + "uname=" + URLEncoder.encode(userName);
		new HttpTask(listener, 411).execute(url, context.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	}

	// unfollow?uname=, answered to the listener as 412
	public static void sendUnameBind(ResponseListener listener, Context context, String userName) {
		String url = UrlBuilder.getServerUrl(context) + ApiPaths.unfollowPath + "uname=" + URLEncoder.encode(userName);
		new HttpTask(listener, 412).execute(url, context.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	}

	// true on "0~"; otherwise the login dialog (7001) for "1~" or the message dialog (9999)
	public static boolean handleUnameResult(Activity activity, Map result) {
		if (result == null) {
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			return false;
		}
		String content = (String) result.get("content");
		if (content == null) {
			return false;
		}
		if (content.startsWith("0~")) {
			return true;
		}
		DialogMessage.message = content.substring(content.indexOf("~") + 1);
		activity.showDialog(content.startsWith("1~") ? 7001 : 9999);
		return false;
	}
}
