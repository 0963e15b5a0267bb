// Stands in for the ShengPay payment SDK: pays nothing and answers the handler with message
// `what` and a failed status.
package com.shengpay;

import android.app.Activity;
import android.os.Handler;

public class SecurePaymentHelper {

	public boolean pay(String params, Handler handler, int what, Activity activity) {
		handler.sendMessage(handler.obtainMessage(what, "{\"status\":\"FAIL\",\"msg\":\"盛付通支付不可用\"}"));
		return true;
	}
}
