/*
 * Cancel of the message dialog 444 of the new home screen.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class NoticeDialogCancelListener implements DialogInterface.OnCancelListener {
	final HomeNewActivity activity;

	NoticeDialogCancelListener(HomeNewActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(444);
	}
}
