// Stands in for the ShengPay SMK plug-in check: says yes, so that payment goes on to
// SecurePaymentHelper, which answers unpaid.
package com.shengpay.smk;

import android.content.Context;

public class SMKHelper {

	public static SMKHelper getInstance(Context context) {
		return new SMKHelper();
	}

	public boolean detectSmkExist() {
		return true;
	}
}
