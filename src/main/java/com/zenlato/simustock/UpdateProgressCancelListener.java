/*
 * Closes dialog 1006 on click; UpdateProgressDismissListener does the same when that dialog is
 * cancelled.
 */
package com.zenlato.simustock;

import android.view.View;

final class UpdateProgressCancelListener implements View.OnClickListener {
	final SettingActivity activity;

	UpdateProgressCancelListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.removeDialog(1006);
	}
}
