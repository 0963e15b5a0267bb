/*
 * Cancel of the unofficial-version dialog 205 of the new home screen.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class OfficialSiteCancelListener implements DialogInterface.OnCancelListener {
	final HomeNewActivity activity;

	OfficialSiteCancelListener(HomeNewActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(205);
	}
}
