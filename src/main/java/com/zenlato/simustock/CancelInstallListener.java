/*
 * "取消" button of the install notice 100.
 */
package com.zenlato.simustock;

import android.view.View;

final class CancelInstallListener implements View.OnClickListener {
	final MobileBindActivity activity;

	CancelInstallListener(MobileBindActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(100);
	}
}
