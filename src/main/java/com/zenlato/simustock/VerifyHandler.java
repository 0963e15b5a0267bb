/*
 * Handler of the phone verification page: message 0x1, sent a minute after a code was
 * requested, makes the get-code button usable again.
 */
package com.zenlato.simustock;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

final class VerifyHandler extends Handler {
	final MobileVerifyActivity activity;

	VerifyHandler(MobileVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0x1) {
			Button button = MobileVerifyActivity.getCodeButton(activity);
			button.setText("获取验证码");
			button.setEnabled(true);
		}
	}
}
