/*
 * Runs SettingActivity.recoveryData and then removes dialog 1005, so the action starts before the
 * confirmation dialog closes.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.view.View;

final class RestoreConfirmListener implements View.OnClickListener {
	final Activity activity;

	RestoreConfirmListener(Activity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity instanceof SystemActivity) {
			SystemActivity.recoverData((SystemActivity) this.activity);
		} else {
			SettingActivity.recoveryData((SettingActivity) this.activity);
		}
		this.activity.removeDialog(1005);
	}
}
