/*
 * Runs the Qzone share of the match detail page off the UI thread; the result goes to the page's
 * qzoneListener.
 */
package com.zenlato.simustock.act.game;

import android.os.Bundle;

import com.tencent.tauth.Tencent;

final class QqShareTask implements Runnable {
	final StockGameDetailActivity activity;
	final Tencent tencent;
	final Bundle params;

	QqShareTask(StockGameDetailActivity activity, Tencent tencent, Bundle params) {
		this.activity = activity;
		this.tencent = tencent;
		this.params = params;
	}

	public final void run() {
		tencent.shareToQzone(activity, params, activity.qzoneListener);
	}
}
