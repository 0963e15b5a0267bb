/*
 * Closes settings dialog 10 without writing the auto-refresh flag or interval to preferences.
 */
package com.zenlato.simustock;

import android.view.View;

final class CancelSettingListener implements View.OnClickListener {
	final SettingActivity activity;

	CancelSettingListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.removeDialog(10);
	}
}
