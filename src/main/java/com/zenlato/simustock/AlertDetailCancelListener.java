/*
 * Cancel of the notice dialog 208 (with a link) of the new home screen.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class AlertDetailCancelListener implements DialogInterface.OnCancelListener {
	final HomeNewActivity activity;

	AlertDetailCancelListener(HomeNewActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(208);
	}
}
