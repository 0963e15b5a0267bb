/*
 * Shows the server's reply to a top-up for messages with what == 1. It hides the progress
 * indicator, parses msg.obj as JSON, and displays the msg field in a dialog.
 */
package com.zenlato.simustock;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * 充值结果的回调处理
 * 
 */
final class TopUpResultHandler extends Handler {

	final TopUpActivity activity;

	TopUpResultHandler(final TopUpActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		try {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 1:
				activity.hideProgress();
				// If msg.obj is not valid JSON, the constructor throws into the outer catch, which
				// only prints the trace, so no dialog appears.
				JSONObject json = new JSONObject(result);
				try {
					// Whether status is "OK" or not, the msg field is shown with the same alert
					// icon.
					if ("OK".equals(json.getString("status"))) {
						String ret_msg = json.getString("msg");
						com.alipay.android.a_2.a(activity, "提示",
								ret_msg, android.R.drawable.ic_dialog_alert);
					} else {
						String ret_msg = json.getString("msg");
						com.alipay.android.a_2.a(activity, "提示",
								ret_msg, android.R.drawable.ic_dialog_alert);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// If msg is missing, the getString here throws again and the outer catch only
					// logs it.
					String ret_msg = json.getString("msg");
					com.alipay.android.a_2.a(activity, "提示", ret_msg,
							R.drawable.icon_ngb_simu);
				}
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
