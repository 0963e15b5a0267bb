/*
 * Cancel button of the download dialog 101 of the broker list: stops the download and closes the
 * dialog.
 */
package com.zenlato.simustock;

import android.view.View;

final class BrokerDownloadCancelListener implements View.OnClickListener {
	final OpenAccountActivity activity;

	BrokerDownloadCancelListener(OpenAccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		OpenAccountActivity.getDownloadTask(activity).cancel(true);
		activity.removeDialog(101);
	}
}
