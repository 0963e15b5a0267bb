/*
 * "确定" button of the install notice 100: closes it and opens the download dialog 101, which
 * starts the download.
 */
package com.zenlato.simustock;

import android.view.View;

final class ConfirmInstallListener implements View.OnClickListener {
	final MobileBindActivity activity;

	ConfirmInstallListener(MobileBindActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(100);
		activity.showDialog(101);
	}
}
