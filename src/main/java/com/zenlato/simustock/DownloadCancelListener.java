/*
 * Cancel of the unofficial-version dialog 205 of the home screen.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final HomeActivity activity;

	DownloadCancelListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(205);
	}
}
