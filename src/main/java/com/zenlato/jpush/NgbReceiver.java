/*
 * Placeholder push-notification broadcast receiver whose onReceive currently ignores every
 * delivered intent.
 */
package com.zenlato.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 极光推送接收器。
 */
public class NgbReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
