/*
 * Removes dialog 1006 when it is cancelled, e.g. by the back key, so the next showDialog call
 * builds it afresh.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class UpdateProgressDismissListener implements DialogInterface.OnCancelListener {
	final SettingActivity activity;

	UpdateProgressDismissListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		this.activity.removeDialog(1006);
	}
}
