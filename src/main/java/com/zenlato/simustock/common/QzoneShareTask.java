/*
 * Runs a Qzone share off the UI thread; the result goes to the activity's Qzone listener.
 */
package com.zenlato.simustock.common;

import android.os.Bundle;

import com.tencent.tauth.Tencent;

final class QzoneShareTask implements Runnable {
	final NGBBaseActivity activity;
	final Tencent tencent;
	final Bundle params;

	QzoneShareTask(NGBBaseActivity activity, Tencent tencent, Bundle params) {
		this.activity = activity;
		this.tencent = tencent;
		this.params = params;
	}

	public final void run() {
		tencent.shareToQzone(activity, params, NGBBaseActivity.getQzoneListener(activity));
	}
}
