/*
 * Cancel of the notice dialog 208 (with a link) of the home screen.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class NoticeLinkCancelListener implements DialogInterface.OnCancelListener {
	final HomeActivity activity;

	NoticeLinkCancelListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(208);
	}
}
