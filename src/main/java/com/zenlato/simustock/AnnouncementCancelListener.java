/*
 * Cancel of the announcement dialog 444 of the home page, so it is built again next time.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class AnnouncementCancelListener implements DialogInterface.OnCancelListener {
	final HomePageActivity activity;

	AnnouncementCancelListener(HomePageActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.removeDialog(444);
	}
}
