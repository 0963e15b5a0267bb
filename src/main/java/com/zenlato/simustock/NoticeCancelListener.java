/*
 * Cancel of the notice dialog 208 of the home screen, so it is built again next time.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class NoticeCancelListener implements DialogInterface.OnCancelListener {
	final HomeActivity activity;

	NoticeCancelListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(208);
	}
}
