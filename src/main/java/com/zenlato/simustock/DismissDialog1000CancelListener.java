/*
 * Cancel listener for dialog 1000, which runs when the dialog is cancelled rather than confirmed.
 * It discards the dialog so it is rebuilt next time.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissDialog1000CancelListener implements DialogInterface.OnCancelListener {

	final Activity activity;
	
	DismissDialog1000CancelListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(1000);
	}

}
