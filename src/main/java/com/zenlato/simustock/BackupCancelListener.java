/*
 * Closes the backup confirmation dialog 1004, opened by BackupClickListener, without running
 * anything else.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.view.View;

final class BackupCancelListener implements View.OnClickListener {
	final Activity activity;

	BackupCancelListener(Activity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.removeDialog(1004);
	}
}
