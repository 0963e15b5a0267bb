/*
 * "确定" button of the install notice 100: closes it and opens the download dialog 101, which
 * starts the download.
 */
package com.zenlato.simustock;

import android.view.View;

final class NoMobileConfirmInstallListener implements View.OnClickListener {
	final MobileBindNoMobileActivity activity;

	NoMobileConfirmInstallListener(MobileBindNoMobileActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(100);
		activity.showDialog(101);
	}
}
