/*
 * Cancel button of the download dialog 101: stops the download and closes the dialog.
 */
package com.zenlato.simustock;

import android.view.View;

final class NoMobileCancelDownloadListener implements View.OnClickListener {
	final MobileBindNoMobileActivity activity;

	NoMobileCancelDownloadListener(MobileBindNoMobileActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		MobileBindNoMobileActivity.getDownloadTask(activity).cancel(true);
		activity.removeDialog(101);
	}
}
