// Stands in for the Alipay helper's dialogs (obfuscated name): a progress dialog and an alert.
package com.alipay.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class a_2 {

	public static ProgressDialog a(Context context, String message) {
		return ProgressDialog.show(context, null, message, false, true);
	}

	public static void a(Context context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
