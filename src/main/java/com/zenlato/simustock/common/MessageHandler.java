/*
 * Handler of the base activity: takes the share text fetched by ShareUrlTask and opens the share
 * dialog 8007 for it.
 */
package com.zenlato.simustock.common;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	final NGBBaseActivity activity;

	MessageHandler(NGBBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.shareText = (String) msg.obj;
		activity.shareMode = 0;
		activity.showDialog(8007);
	}
}
