// Stands in for the Alipay payment call (obfuscated name): pays nothing and answers the handler
// with message 1 and result status 6001 (cancelled), never 9000 (paid).
package com.alipay.android;

import android.app.Activity;
import android.os.Handler;

public class h {

	public boolean a(String order, Handler handler, Activity activity) {
		handler.sendMessage(handler.obtainMessage(1, "resultStatus={6001};memo={};result={}"));
		return true;
	}
}
