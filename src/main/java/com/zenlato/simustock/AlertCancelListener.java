/*
 * Cancel of the notice dialog 208 of the new home screen.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class AlertCancelListener implements DialogInterface.OnCancelListener {
	final HomeNewActivity activity;

	AlertCancelListener(HomeNewActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(208);
	}
}
