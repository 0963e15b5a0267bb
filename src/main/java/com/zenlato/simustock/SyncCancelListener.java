/*
 * Closes dialog 1003, the one opened by BackButtonListener, without starting a backup or restore.
 */
package com.zenlato.simustock;

import android.view.View;

final class SyncCancelListener implements View.OnClickListener {
	final SettingActivity activity;

	SyncCancelListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.removeDialog(1003);
	}
}
