/*
 * Cancel button of the download dialog 101: stops the download and closes the dialog.
 */
package com.zenlato.simustock;

import android.view.View;

final class CancelDownloadListener implements View.OnClickListener {
	final MobileBindActivity activity;

	CancelDownloadListener(MobileBindActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		MobileBindActivity.getDownloadTask(activity).cancel(true);
		activity.removeDialog(101);
	}
}
