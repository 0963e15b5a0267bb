/*
 * Replaces dialog 1003 with the backup confirmation dialog 1004; the new dialog is shown before
 * the old one is removed.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.view.View;

final class BackupClickListener implements View.OnClickListener {
	final Activity activity;

	BackupClickListener(Activity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.showDialog(1004);
		this.activity.removeDialog(1003);
	}
}
