/*
 * Shares the prepared params to Qzone off the UI thread; the result is toasted.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.os.Bundle;
import com.tencent.tauth.Tencent;
import com.zenlato.simustock.act.game.QzoneListener;

final class QzoneShareRunnable implements Runnable {
	final Activity activity;
	final Tencent tencent;
	final Bundle params;
	QzoneShareRunnable(Activity activity, Tencent tencent, Bundle params) {
		this.activity = activity;
		this.tencent = tencent;
		this.params = params;
	}
	public final void run() {
		tencent.shareToQzone(activity, params, new QzoneListener(activity));
	}
}
