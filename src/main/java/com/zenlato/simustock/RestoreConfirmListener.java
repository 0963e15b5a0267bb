/*
 * Runs SettingActivity.access$3200 and then removes dialog 1005, so the action starts before the
 * confirmation dialog closes.
 */
package com.zenlato.simustock;

import android.view.View;

final class RestoreConfirmListener implements View.OnClickListener {
	final SettingActivity activity;

	RestoreConfirmListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		SettingActivity.access$3200(this.activity);
		this.activity.removeDialog(1005);
	}
}
