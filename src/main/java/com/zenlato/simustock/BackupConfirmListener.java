/*
 * Runs SettingActivity.backupData and then removes dialog 1004, so the action starts before the
 * confirmation dialog closes.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.view.View;

final class BackupConfirmListener implements View.OnClickListener {
	final Activity activity;

	BackupConfirmListener(Activity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity instanceof SystemActivity) {
			SystemActivity.saveData((SystemActivity) this.activity);
		} else {
			SettingActivity.backupData((SettingActivity) this.activity);
		}
		this.activity.removeDialog(1004);
	}
}
