// Stands in for the Alipay result-status text lookup (obfuscated name): holds no status table, so
// it gives the status back as it is.
package com.alipay.android;

public class n {

	public static String a(String resultStatus) {
		return resultStatus;
	}
}
