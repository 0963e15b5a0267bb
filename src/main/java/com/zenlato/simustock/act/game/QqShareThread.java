/*
 * Runs the Qzone share of the "my matches" page off the UI thread; the result goes to the page's
 * qzoneListener.
 */
package com.zenlato.simustock.act.game;

import android.os.Bundle;

import com.tencent.tauth.Tencent;

final class QqShareThread implements Runnable {
	final StockGameMineActivity activity;
	final Tencent tencent;
	final Bundle params;

	QqShareThread(StockGameMineActivity activity, Tencent tencent, Bundle params) {
		this.activity = activity;
		this.tencent = tencent;
		this.params = params;
	}

	public final void run() {
		tencent.shareToQzone(activity, params, activity.qzoneListener);
	}
}
