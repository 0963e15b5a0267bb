/*
 * Replaces dialog 1003 with the restore confirmation dialog 1005; the new dialog is shown before
 * the old one is removed.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.view.View;

final class RestoreClickListener implements View.OnClickListener {
	final Activity activity;

	RestoreClickListener(Activity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.showDialog(1005);
		this.activity.removeDialog(1003);
	}
}
