/*
 * Fetches the share text from url off the UI thread and hands it to the activity's handler.
 */
package com.zenlato.simustock.common;

import java.util.Map;

import com.zenlato.protocol.HttpRequester;

final class ShareUrlTask implements Runnable {
	final NGBBaseActivity activity;
	final String url;

	ShareUrlTask(NGBBaseActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public final void run() {
		String cookie = activity.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
		Map result = HttpRequester.httpGet(url, cookie);
		NGBBaseActivity.getHandler(activity).obtainMessage(0, result == null ? null : result.get("content")).sendToTarget();
	}
}
