/*
 * "取消" button of the install notice 100.
 */
package com.zenlato.simustock;

import android.view.View;

final class NoMobileCancelInstallListener implements View.OnClickListener {
	final MobileBindNoMobileActivity activity;

	NoMobileCancelInstallListener(MobileBindNoMobileActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(100);
	}
}
