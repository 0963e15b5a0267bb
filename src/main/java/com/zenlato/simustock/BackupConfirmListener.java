/*
 * Runs SettingActivity.access$2400 and then removes dialog 1004, so the action starts before the
 * confirmation dialog closes.
 */
package com.zenlato.simustock;

import android.view.View;

final class BackupConfirmListener implements View.OnClickListener {
	final SettingActivity activity;

	BackupConfirmListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		SettingActivity.access$2400(this.activity);
		this.activity.removeDialog(1004);
	}
}
