/*
 * Cancel of the message dialog 444 of the home screen.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class DetailCancelListener implements DialogInterface.OnCancelListener {
	final HomeActivity activity;

	DetailCancelListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(444);
	}
}
