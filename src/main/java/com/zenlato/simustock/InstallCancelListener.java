/*
 * Handler for dialog 7002's cancel action: it fetches the app list again, then removes the dialog.
 */
package com.zenlato.simustock;

import android.view.View;

final class InstallCancelListener implements View.OnClickListener {
	final RelativeAppsActivity activity;

	InstallCancelListener(RelativeAppsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramAnonymousView) {
		activity.fetchAppList();
		activity.removeDialog(7002);
	}
}
