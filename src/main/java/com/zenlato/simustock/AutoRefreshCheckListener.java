/*
 * Keeps the interval editor and its plus and minus buttons enabled exactly when the auto-refresh
 * checkbox is checked, reading the box's current state on each click.
 */
package com.zenlato.simustock;

import android.view.View;

final class AutoRefreshCheckListener implements View.OnClickListener {
	final SettingActivity activity;

	AutoRefreshCheckListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.autoRefreshCheck.isChecked()) {
			this.activity.timeGapEdit.setEnabled(true);
			this.activity.addOneButton.setEnabled(true);
			this.activity.removeOneButton.setEnabled(true);
			return;
		}
		this.activity.timeGapEdit.setEnabled(false);
		this.activity.addOneButton.setEnabled(false);
		this.activity.removeOneButton.setEnabled(false);
	}
}
