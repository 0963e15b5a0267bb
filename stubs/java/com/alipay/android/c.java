// Stands in for the Alipay service check (obfuscated name): says yes, so that payment goes on to
// h, which answers unpaid.
package com.alipay.android;

import android.content.Context;

public class c {

	public c(Context context) {
	}

	public boolean a() {
		return true;
	}
}
