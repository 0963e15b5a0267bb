/*
 * Trace (追踪) requests and their dialogs: trace a user (reply 433), confirm and send the
 * untrace (reply 434), and the notice after a trace succeeded.
 */
package com.zenlato.simustock.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zenlato.callback.ResponseListener;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.protocol.UrlBuilder;

import java.net.URLEncoder;

public final class StockDialogs {

	// gm/trace?uname=, answered to the listener as 433
	public static void followUser(ResponseListener listener, Context context, String userName) {
		String url = UrlBuilder.getServerUrl(context) + ApiPaths.tracePath + "uname=" + URLEncoder.encode(userName);
		new HttpTask(listener, 433).execute(url, context.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	}

	public static void showFollowSuccessDialog(Activity activity) {
		DialogMessage.message = "添加追踪成功！";
		activity.showDialog(9999);
	}

	// The callers show it as dialog 8006 (UserPersonalHomePageActivity also as 300); both are
	// removed on a button so the next call builds it for the next user name.
	public static Dialog showUnfollowDialog(final Activity activity, final ResponseListener listener, final String userName) {
		ConfirmDialog dialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_DOUBLE);
		dialog.show();
		dialog.setTitleText("提示").setMessage("您确定取消追踪" + userName + "吗？").setPositiveText("确定").setNegativeText("取消");
		dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = UrlBuilder.getServerUrl(activity) + ApiPaths.untracePath + "uname=" + URLEncoder.encode(userName);
				new HttpTask(listener, 434).execute(url, activity.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
				activity.removeDialog(8006);
				activity.removeDialog(300);
			}
		});
		dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.removeDialog(8006);
				activity.removeDialog(300);
			}
		});
		return dialog;
	}
}
